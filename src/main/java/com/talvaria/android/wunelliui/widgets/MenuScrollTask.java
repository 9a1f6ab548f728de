package com.talvaria.android.wunelliui.widgets;

/**
 * One menu frame. updateMenuScroll reposts this while its scroller runs.
 */
class MenuScrollTask implements Runnable {
	final WSlidingMenu owner;
	
	MenuScrollTask(final WSlidingMenu outter) {
		owner = outter;
		
	} // -- END CONSTRUCTOR
	
	
	@Override
	public void run() {
		owner.updateMenuScroll();
		
	} // -- END run

	
} // -- END CLASS
