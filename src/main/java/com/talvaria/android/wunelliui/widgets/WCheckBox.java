/*
 * A CheckBox that, when created from XML outside the layout editor, applies a font from assets
 * fonts/ named by the first StyleableIds.WCheckBox attribute. The code-only constructor reads no
 * attributes, so it keeps the default typeface.
 */
package com.talvaria.android.wunelliui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.talvaria.android.wunelliui.StyleableIds;

public class WCheckBox extends CheckBox {

	public WCheckBox(Context context) {
		super(context);
		
	} // -- END BASIC CONSTRUCTOR

	public WCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
		
	} // -- END STYLED CONSTRUCTOR
	
	public WCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
		
	} // -- END FULL CONSTRUCTOR	
	
	
	private void initAttributes(Context context, AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.WCheckBox);
		
		String customFontPath = null;

		int attributeCount = a.getIndexCount();
		int attribute;

		for (int i = 0; i < attributeCount ; i++) {
			attribute = a.getIndex(i);
			
			// In the layout editor every attribute is skipped, which leaves the default typeface.
			if(!this.isInEditMode()) {
			
				switch (attribute) {
					case 0:
						customFontPath = a.getString(attribute);
						final Typeface cF = TypefaceCache.loadTypeface("fonts/"+customFontPath, context);
						
						// If the font can't be loaded, the typeface is left unchanged.
						if(cF != null)
							this.setTypeface(cF);
						
						break;
				
				} // -- END ATTRIBUTE SWTICH
			
			} // -- SKIPPING ALL ATTRIBUTE INITIALIZATION IN EDIT MODE.
		} // -- END ATTRIBUTE ITERATION
		
		// Returns the TypedArray for reuse; it must not be read after this.
		a.recycle();
	
	} // -- END initAttributes
	
	
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
	    // Only delegates, so measuring works the same as in a plain CheckBox.
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	} // -- END onMeasure
	
	
} // -- END CLASS
