/*
 * Slides a view in or out by animating its bottom margin between zero and minus the view's height.
 * The view is made visible as soon as the animation is built, and it is hidden at the end if it
 * was visible at the start.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class SlideAnimation extends Animation {
	private View target;
	private LinearLayout.LayoutParams layoutParams;
	private int endMargin;
	private int startMargin;
	private boolean wasVisible = false;
	private boolean finished = false;

	public SlideAnimation(View view, int duration) {
		setDuration(duration);
		target = view;
		layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

		wasVisible = (target.getVisibility() == View.VISIBLE);
		startMargin = layoutParams.bottomMargin;
		// A zero margin slides the view out to minus its height, e.g. height 120 gives -120. Any
		// other margin slides back to 0.
		endMargin = (startMargin==0)?0-view.getHeight():0;
		
		// show the view
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			// Linear step, e.g. from 0 toward -120 at time 0.5 gives -60.
			layoutParams.bottomMargin = startMargin
					+ (int) ((endMargin - startMargin) * interpolatedTime);
			target.requestLayout();
		} else if(!finished)	{
			layoutParams.bottomMargin = endMargin;
			target.requestLayout();
			if (wasVisible){
				target.setVisibility(View.GONE);	
			} 
			// Stops the final step from running again on later frames.
			finished = true;
		}
	}
}
