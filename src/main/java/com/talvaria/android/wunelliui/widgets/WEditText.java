/*
 * An EditText that, when inflated from XML outside the layout editor, sets a typeface loaded
 * through TypefaceCache. The asset path is fonts/ plus the first StyleableIds.WEditText attribute.
 * The code-only constructor skips this.
 */
package com.talvaria.android.wunelliui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talvaria.android.wunelliui.StyleableIds;

public class WEditText extends EditText {

	public WEditText(Context context) {
		super(context);
		
	} // -- END BASIC CONSTRUCTOR

	public WEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
		
	} // -- END STYLED CONSTRUCTOR
	
	public WEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
		
	}  // -- END FULL CONSTRUCTOR	
	
	
	private void initAttributes(Context context, AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.WEditText);
		
		String customFontPath = null;

		int attributeCount = a.getIndexCount();
		int attribute;
		
		for (int i = 0; i < attributeCount ; i++) {
			attribute = a.getIndex(i);
			
			if(!isInEditMode()) {
			
				switch (attribute) {
					// Index 0 of the styleable array is the font file name; for example, "x.ttf"
					// becomes the asset path "fonts/x.ttf".
					case 0:
						customFontPath = a.getString(attribute);
						final Typeface cF = TypefaceCache.loadTypeface("fonts/"+customFontPath, context);
						
						// A font that fails to load leaves the current typeface in place.
						if(cF != null)
							setTypeface(cF);
						
						break;
				
				} // --END ATTRIBUTE SWITCH
				
			} // -- SKIPPING ALL ATTRIBUTE INITIALIZATION IN EDIT MODE.
			
		} // -- END ATTRIBUTE ITERATION
		
		// Recycled once after the loop; the array must not be used afterwards.
		a.recycle();
		
	} // -- END initAttributes
	
	
} // -- END CLASS
