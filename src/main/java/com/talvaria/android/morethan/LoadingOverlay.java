package com.talvaria.android.morethan;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner laid over a screen while a request runs. show adds it on top of root, a ViewGroup such
 * as the activity's android.R.id.content; hide takes it off again.
 */
public class LoadingOverlay {

	private static final String TAG = "loading_overlay";

	/**
	 * modal: the overlay takes the touches meant for the views under it. The text shown is message,
	 * else the string resource messageRes; null and -1 show none. A second show replaces the first.
	 */
	public static void show(View root, boolean modal, String message, int messageRes) {
		hide(root);
		Context context = root.getContext();
		LinearLayout overlay = new LinearLayout(context);
		overlay.setTag(TAG);
		overlay.setOrientation(LinearLayout.VERTICAL);
		overlay.setGravity(Gravity.CENTER);
		overlay.setBackgroundColor(0x80000000);
		overlay.setClickable(modal);
		overlay.addView(new ProgressBar(context));
		if (message == null && messageRes != -1) {
			message = context.getString(messageRes);
		}
		if (message != null) {
			TextView text = new TextView(context);
			text.setText(message);
			overlay.addView(text);
		}
		((ViewGroup) root).addView(overlay, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void hide(View root) {
		View overlay = root.findViewWithTag(TAG);
		if (overlay != null) {
			((ViewGroup) overlay.getParent()).removeView(overlay);
		}
	}
}
