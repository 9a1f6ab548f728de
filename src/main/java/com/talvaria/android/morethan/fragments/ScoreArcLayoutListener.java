package com.talvaria.android.morethan.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * One-shot layout listener for a newly added score arc: once the arc has been laid out, it takes
 * the arc it replaces (null for none) out of the arc layout, so the dial is never drawn empty.
 */
class ScoreArcLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final HomeFragment home;
	final View arc;
	final RelativeLayout arcLayout;
	final View oldArc;

	ScoreArcLayoutListener(HomeFragment home, View arc, RelativeLayout arcLayout, View oldArc) {
		this.home = home;
		this.arc = arc;
		this.arcLayout = arcLayout;
		this.oldArc = oldArc;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		if (Build.VERSION.SDK_INT >= 16) {
			arc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			arc.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}

		if (oldArc != null && home.getView() != null) {
			arcLayout.removeView(oldArc);
		}
	}
}
