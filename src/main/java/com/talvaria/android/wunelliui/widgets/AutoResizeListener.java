/*
 * Callback receiving a text view with its old and new text sizes.
 */
package com.talvaria.android.wunelliui.widgets;

import android.widget.TextView;

public interface AutoResizeListener {
	void onTextResized(final TextView textView, final float oldSize, final float newSize);
	
} // -- END INTERFACE
