/*
 * Feeds touches on the sliding menu's container into its gesture detector. It closes the menu
 * after a qualifying leftward fling, but only when the menu is open and not animating.
 */
package com.talvaria.android.wunelliui.widgets;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener implements View.OnTouchListener {
	final WSlidingMenu owner;
	
	MenuTouchListener(final WSlidingMenu owner) {
		this.owner = owner;
		
	} // -- END CONSTRUCTOR

	
	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		if (owner.gestureDetector.onTouchEvent(event)) {
			if(!owner.isAnimating() && owner.isOpen())
				owner.toggle();
			
		} // -- END GESTURE CHECK
		
		return true;
		
	} // -- END onTouch
	
	
} // -- END CLASS
