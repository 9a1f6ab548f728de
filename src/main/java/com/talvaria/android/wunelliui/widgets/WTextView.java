/*
 * A TextView that, from XML and outside the layout editor, applies an asset font and an optional
 * vertical two-colour gradient on its paint. The code-only constructor reads no attributes.
 */
package com.talvaria.android.wunelliui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvaria.android.wunelliui.StyleableIds;

public class WTextView extends TextView {

	/**
	 * Default for both gradient colours, and the marker that a colour was not given.
	 */
	private final static int DEFAULT_GRADIENT_START = 0;
	
	public WTextView(final Context context) {
		super(context);
		
	} // -- END BASIC CONSTRUCTOR

	public WTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
		
	} // -- END STYLED CONSTRUCTOR
	
	public WTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
		
	} // -- END DEFINED STYLE CONSTRUCTOR	
	
	
	private void initAttributes(final Context context, final AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.WTextView);
		
		String customFontPath = null;
		
		int gradientStart = DEFAULT_GRADIENT_START;
		int gradientEnd = DEFAULT_GRADIENT_START;
		
		final int attributeCount = a.getIndexCount();
		int attribute;
		
		for (int i = 0; i < attributeCount ; i++) {
			attribute = a.getIndex(i);

			if(!this.isInEditMode()) {
				
				switch (attribute) {
					// Font file name relative to assets fonts/; a failed load keeps the current
					// typeface.
					case 0:
						customFontPath = a.getString(attribute);
						final Typeface cF = TypefaceCache.loadTypeface("fonts/"+customFontPath, context);
						
						if(cF != null)
							this.setTypeface(cF);
						
						break;
						
					// The start and end colours are read as ARGB integers.
					case 1:
						gradientStart = a.getInteger(attribute, DEFAULT_GRADIENT_START);
						break;
						
					case 2:
						gradientEnd = a.getInteger(attribute, DEFAULT_GRADIENT_START);
						break;
				}
				
			} // -- SKIPPING ALL ATTRIBUTE INITIALIZATION IN EDIT MODE.
			
		} // -- END ATTRIBUTE ITERATION
		
		// A shader is built only when either colour is non-zero; in edit mode both stay 0, so none
		// is set.
		if(gradientStart != 0 || gradientEnd != 0) {
			// The gradient runs from y 0 down to y equal to the text size in pixels and is
			// clamped, so anything drawn below that height takes the end colour.
			final LinearGradient gradient = new LinearGradient(0, 0, 0, this.getPaint().getTextSize(), new int[]{ gradientStart,gradientEnd }, new float[]{0.0f,1.0f}, Shader.TileMode.CLAMP);
			this.getPaint().setShader(gradient);
		}
		
		// Must come after the last read from the array.
		a.recycle();
		
	} // -- END initAttributes
	
	
} // -- END CLASS
