/*
 * A FrameLayout that stacks a map container, a content container, a shadow view and a menu
 * container. It slides the menu in from the left while pushing the content right. open() and
 * close() start two Scrollers and post MenuScrollTask and ContentScrollTask, which call
 * updateMenuScroll and updateContentScroll each frame until their scrollers finish. Only the menu
 * update settles the open state and notifies the SlidingMenuListener. setOffSet must run after the
 * menu container is measured, because it fixes the slide distance.
 */
package com.talvaria.android.wunelliui.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class WSlidingMenu extends FrameLayout {
	// -- RESOURCE CONSTANTS
	private static final int MAP_CONTAINER_ID					= 0x00451451;
	private static final int CONTENT_CONTAINER_ID				= 0x00451452;
	private static final int SHADOW_ID							= 0x00451453;
	
	private static final int MENU_CONTAINER_ID					= 0x00451454;
	
	// -- ANIMATION CONSTANTS
	private static final int SWIPE_MIN_DISTANCE = 60;
	private static final int SWIPE_MIN_VELOCITY = 100;
	/**
	 * At this delay, about 31 frame updates fit in one 250 ms animation.
	 */
	private static final long FRAME_DELAY_MS = 8l;
	private static final int ANIMATION_DURATION_MS = 250;
	
	// -- ANIMATION STATE
	private boolean targetOpen = false;
	/**
	 * Set by open() and close(), and cleared only when the menu scroller finishes.
	 */
	private boolean animating = false;
	/**
	 * Changes only at the end of an animation; targetOpen holds the direction of the animation in
	 * progress.
	 */
	private boolean opened = false;
	private int menuOffset = 0;
	private boolean shadowEnabled = true;
	
	/**
	 * Slide distance in pixels for both containers; it stays 0, so nothing moves, until setOffSet
	 * runs.
	 */
	private int menuWidth;
	
	// -- LAYOUT
	private LinearLayout contentContainer;
	private LinearLayout menuContainer;
	private View shadowView;
	private LinearLayout mapContainer;
	
	private LayoutParams contentParams;
	private LayoutParams menuParams;
	private LayoutParams shadowParams;
	private LayoutParams mapParams;
	
	// -- UTILITIES
	GestureDetector gestureDetector;
	private Scroller menuScroller;
	private Scroller contentScroller;
	private Runnable menuScrollRunnable = new MenuScrollTask(this);
	private Runnable contentScrollRunnable = new ContentScrollTask(this);
	private Handler menuHandler;
	private Handler contentHandler;

	// -- STATE LISTENER
	private SlidingMenuListener slidingListener;
	
	
	public WSlidingMenu(final Context context) {
		super(context);
		
		setUpReusables(context);
		
	} // -- END BASIC CONSTRUCTOR
	
	public WSlidingMenu(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		setUpReusables(context);
		
	} // -- END STYLED CONSTRUCTOR
	
	public WSlidingMenu(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		
		setUpReusables(context);
		
	} // END DEFINED STYLE CONSTRUCTOR
	
	
	/* package private */ final void updateMenuScroll() {
		// computeScrollOffset advances the scroller and returns false once it has finished. The
		// menu is made visible on every frame because a finished close leaves it GONE.
		if(menuScroller.computeScrollOffset()) {
			menuContainer.setVisibility(View.VISIBLE);
			
			final int x = menuScroller.getCurrX();
			final int y = menuScroller.getCurrY();
			menuContainer.scrollTo(x, y);
			
			// Reposts itself on the same handler until the scroller ends.
			menuHandler.postDelayed(menuScrollRunnable, FRAME_DELAY_MS);

		} else {
			animating = false;
			
			if(targetOpen) {
				opened = true;
				
				if(slidingListener != null)
					slidingListener.onMenuOpened();
				
			} else {
				opened = false;
				
				menuContainer.setVisibility(View.GONE);
				
				if(slidingListener != null)
					slidingListener.onMenuClosed();
				
				// The shadow is hidden only after the menu has fully closed.
				shadowView.setVisibility(View.INVISIBLE);
				
			} // -- END TARGET OPEN CHECK
			
		} // -- END SCROLL CHECK

	} // -- END updateMenuScroll
	
	
	/* package private */ final void updateContentScroll() {
		// There is no end branch here; the content simply stays at the scroller's final offset.
		if(contentScroller.computeScrollOffset()) {
			final int x = contentScroller.getCurrX();
			final int y = contentScroller.getCurrY();
			contentContainer.scrollTo(x, y);
			
			contentHandler.postDelayed(contentScrollRunnable, FRAME_DELAY_MS);
		}

	} // -- END updateContentScroll
		

	private void setUpReusables(final Context context) {
		// -- CONFIGURE SWIPE GESTURE DETECTOR
		this.gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
				
		menuScroller = new Scroller(context, new DecelerateInterpolator());
		contentScroller = new Scroller(context, new DecelerateInterpolator());
		
		contentContainer = new LinearLayout(context);
		contentContainer.setId(CONTENT_CONTAINER_ID);
		
		shadowView = new View(context);
		shadowView.setId(SHADOW_ID);
		shadowView.setVisibility(View.INVISIBLE);
		
		menuContainer = new LinearLayout(context);
		menuContainer.setId(MENU_CONTAINER_ID);
		// INVISIBLE rather than GONE keeps the menu measured, so setOffSet can read its width.
		menuContainer.setVisibility(View.INVISIBLE);
		menuContainer.setOnTouchListener(new MenuTouchListener(this));
		
		mapContainer = new LinearLayout(context);
		mapContainer.setId(MAP_CONTAINER_ID);
		
		mapParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		shadowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		
		// The order of adding sets the drawing order: the map is at the bottom and the menu on
		// top, with the shadow between the content and the menu.
		this.addView(mapContainer, mapParams);
		this.addView(contentContainer, contentParams);
		this.addView(shadowView, shadowParams);
		this.addView(menuContainer, menuParams);
		
	} // -- END setUpReusables
	
	
	public void open() {
		if(slidingListener != null)
			slidingListener.onMenuAnimationStart();
		
		targetOpen = true;
		animating = true;
		
		if(shadowEnabled)
			shadowView.setVisibility(View.VISIBLE);
		else
			shadowView.setVisibility(View.GONE);
			
		// With menuWidth 520, the content scrolls from 0 to -520, shifting it 520 pixels right,
		// while the menu scrolls from 520, off to the left, to 0.
		contentScroller.startScroll(0, 0, -menuWidth, 0, ANIMATION_DURATION_MS);
		menuScroller.startScroll(menuWidth, 0, -menuWidth, 0, ANIMATION_DURATION_MS);
		// Callbacks are removed per handler, so the old chain must be cleared before its handler
		// is replaced; otherwise both chains would keep posting frames.
		if(contentHandler != null)
			contentHandler.removeCallbacks(contentScrollRunnable);
		if(menuHandler != null)
			menuHandler.removeCallbacks(menuScrollRunnable);
		
		// A new Handler binds to the calling thread's looper, so this needs a thread with a
		// looper, normally the UI thread.
		contentHandler = new Handler();
		contentHandler.postDelayed(contentScrollRunnable, FRAME_DELAY_MS);
		
		menuHandler = new Handler();
		menuHandler.postDelayed(menuScrollRunnable, FRAME_DELAY_MS);
		
	} // -- END open
	
	
	public void close() {
		if(slidingListener != null)
			slidingListener.onMenuAnimationStart();
		
		targetOpen = false;
		animating = true;
		
		// Mirror of open(): the content returns from -menuWidth to 0 and the menu from 0 to
		// menuWidth, while the shadow stays until the end.
		contentScroller.startScroll(-menuWidth, 0, menuWidth, 0, ANIMATION_DURATION_MS);
		menuScroller.startScroll(0, 0, menuWidth, 0, ANIMATION_DURATION_MS);
		if(contentHandler != null)
			contentHandler.removeCallbacks(contentScrollRunnable);
		if(menuHandler != null)
			menuHandler.removeCallbacks(menuScrollRunnable);
		
		contentHandler = new Handler();
		contentHandler.postDelayed(contentScrollRunnable, FRAME_DELAY_MS);
		
		menuHandler = new Handler();
		menuHandler.postDelayed(menuScrollRunnable, FRAME_DELAY_MS);
		
	} // -- END close
	
	
	public void toggle() {
		// Decides by opened, which changes only when an animation ends.
		if(opened) {
			close();
			
		} else {
			open();
			
		} // -- END TOGGLE CHECK
		
	} // -- END toggle
	
	
	public boolean isOpen() {
		// True while opening, once open, and during a close until it finishes.
		return (opened || targetOpen);
		
	} // -- END isOpen
	
	
	public boolean isAnimating() {
		return animating;
		
	} // -- END isAnimating
	
	
	public int getContentContainerID() {
		return contentContainer.getId();
		
	} // -- END getContentContainerID
	
	
	public int getMapContainerID() {
		return mapContainer.getId();
		
	} // -- END getMapContainerID

	
	public int getMenuContainerID() {
		return menuContainer.getId();
		
	} // -- END getMenuContainerID
	
	
	public void setOffSet(final int pixels) {
		final float density = this.getContext().getResources().getDisplayMetrics().density;
		// setOffSet(40) at density 2.0 gives an 80 pixel offset; with a 600 pixel measured menu,
		// menuWidth becomes 520.
		menuOffset = Math.round(pixels * density);
		
		menuWidth = menuContainer.getMeasuredWidth() - menuOffset;
		
	} // -- END setOffSet
	
	
	public void setShadowColor(final int resID) {
		// Takes a colour resource id, not a colour value.
		shadowView.setBackgroundColor(this.getResources().getColor(resID));
		
	} // -- END setShadowColor
	
	
	/**
	 * Read by open(), so the change applies from the next opening.
	 */
	public void setShadowEnabled(final boolean enabled) {
		this.shadowEnabled = enabled;
		
	} // -- END setShadowEnabled

	
	public void setSlidingMenuListener(final SlidingMenuListener listener) {
		this.slidingListener = listener;
		
	} // -- END setSlidingMenuListener
	
	
} // -- END BASE CLASS
