package com.talvaria.android.wunelliui.widgets;

/**
 * One content frame. updateContentScroll reposts this while its scroller runs.
 */
class ContentScrollTask implements Runnable {
	final WSlidingMenu owner;
	
	ContentScrollTask(final WSlidingMenu outter) {
		owner = outter;
		
	} // -- END CONSTRUCTOR
	
	
	@Override
	public void run() {
		owner.updateContentScroll();
		
	} // -- END run
	
	
} // -- END CLASS
