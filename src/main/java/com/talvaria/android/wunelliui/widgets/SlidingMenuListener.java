/*
 * WSlidingMenu calls these when an animation starts and when it ends open or closed.
 */
package com.talvaria.android.wunelliui.widgets;

public interface SlidingMenuListener {
	public void onMenuOpened();
	public void onMenuClosed();
	public void onMenuAnimationStart();
}
