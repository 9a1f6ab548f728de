package com.talvaria.android.wunelliui.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WSlidingMenu owner;
	
	SwipeGestureListener(final WSlidingMenu outter) {
		owner = outter;
		
	} // -- END CONSTRUCTOR
	
	
	/**
	 * These thresholds equal SWIPE_MIN_DISTANCE and SWIPE_MIN_VELOCITY in WSlidingMenu; keep them
	 * in step. The speed test uses magnitude only, so direction comes from the positions.
	 */
	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		// -- A LEFTWARD SWIPE OF MORE THAN 60 PIXELS AT MORE THAN 100 PIXELS PER SECOND
		return (((e1.getX() - e2.getX()) > 60.0f) && (Math.abs(velocityX) > 100.0f));
		
	} // -- END onFling
	
	
} // -- END CLASS
