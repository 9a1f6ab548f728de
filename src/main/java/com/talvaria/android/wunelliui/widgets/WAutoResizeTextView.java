/*
 * A TextView that applies an asset font and an optional vertical gradient from XML, and shrinks
 * its text to fit when resizeText is given a width and height. Shrinking always starts from the
 * size captured at construction, not from the last fitted size, so a larger box lets the text grow
 * back.
 */
package com.talvaria.android.wunelliui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvaria.android.wunelliui.StyleableIds;

public class WAutoResizeTextView extends TextView {

	private static final int DEFAULT_FLAGS = 0;
	/**
	 * Lower bound, in the same pixel units as getTextSize.
	 */
	public static final float DEFAULT_MIN_TEXT_SIZE = 8.000f;
	
    private float minTextSize = DEFAULT_MIN_TEXT_SIZE;
    /**
     * Zero or less means there is no cap below the original size.
     */
    private float maxTextSize = 0.000f;
	private float originalTextSize;
	
    private float lineSpacingMultiplier = 1.000f;
    private float lineSpacingExtra = 0.000f;
    	
	public WAutoResizeTextView(final Context context) {
		this(context, null);
		
	} // -- END BASIC CONSTRUCTOR

	public WAutoResizeTextView(final Context context, final AttributeSet attrs) {
		this(context, attrs, DEFAULT_FLAGS);
		initAttributes(context, attrs);
		
	} // -- END STYLED CONSTRUCTOR	
	
	/**
	 * The third TextView argument is the default style attribute; 0 means none.
	 */
	public WAutoResizeTextView(final Context context, final AttributeSet attrs, final int flags) {
		super(context, attrs, flags);
		initAttributes(context, attrs);
		// Read after the attributes are applied, so it is the starting size for every later
		// resizeText call.
		originalTextSize = this.getTextSize();

	}  // -- END FLAGGED STYLED CONSTRUCTOR
	
	
    private int measureTextHeight(final CharSequence text, final TextPaint paint, final int width, final float size) {
        // Changes the size on the passed paint. resizeText passes the view's own paint, so each
        // probe changes it until the final size is set.
        paint.setTextSize(size);
        
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        
        return layout.getHeight();
        
    } // -- END measureTextHeight

	
	private void initAttributes(final Context context, final AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.WTextView);
		
		String customFontPath = null;
		
		int gradientStart = 0;
		int gradientEnd = 0;

		int attributeCount = a.getIndexCount();
		int attribute;
		
		for (int i = 0; i < attributeCount ; i++) {
			attribute = a.getIndex(i);

			if(!this.isInEditMode()) {
				
				switch (attribute) {
					// Cases are positions in StyleableIds.WTextView: the font path under assets
					// fonts/, then the gradient start and end colours.
					case 0:
						customFontPath = a.getString(attribute);
						final Typeface cF = TypefaceCache.loadTypeface("fonts/"+customFontPath, context);
						
						if(cF != null)
							this.setTypeface(cF);
						
						break;
						
					case 1:
						gradientStart = a.getInteger(attribute, 0);
						break;
						
					case 2:
						gradientEnd = a.getInteger(attribute, 0);
						break;
				}
				
			} // -- SKIPPING ALL ATTRIBUTE INITIALIZATION IN EDIT MODE.
			
		} // -- END ATTRIBUTE ITERATION
		
		if(gradientStart != 0 || gradientEnd != 0) {
			// Vertical gradient from the top down to one text size, clamped beyond that; both
			// colours at 0 means no gradient.
			final LinearGradient gradient = new LinearGradient(0, 0, 0, this.getPaint().getTextSize(), new int[]{ gradientStart,gradientEnd }, new float[]{0.0f,1.0f}, Shader.TileMode.CLAMP);
			this.getPaint().setShader(gradient);
		}
		
		a.recycle();
		
	} // -- END initAttributes
	
	
	public void resizeText(final int width, final int height) {
		final CharSequence text = this.getText();
		
		// Empty text, a non-positive box or a zero original size leaves the size unchanged.
		if (text == null || text.length() == 0 || height <= 0 || width <= 0 || originalTextSize == 0)
			return;

		final TextPaint textPaint = this.getPaint();
		float targetTextSize = (maxTextSize > 0) ? Math.min(originalTextSize, maxTextSize) : originalTextSize;
		int textHeight = measureTextHeight(text, textPaint, width, targetTextSize);
		
        // Steps down by 2 and clamps at the minimum. Starting at 13 with text that is still too
        // tall, it tries 11, then 9, then 8, and stops there even if the text still overflows.
        while ((textHeight > height) && (targetTextSize > minTextSize)) {
            targetTextSize = Math.max(targetTextSize - 2, minTextSize);
            textHeight = measureTextHeight(text, textPaint, width, targetTextSize);
            
        } // -- END RESZING WHILE()

        textPaint.setTextSize(targetTextSize);
        this.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
		
	} // -- END resizeText METHOD
	
	
} // -- END CLASS
