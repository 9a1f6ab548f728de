package com.talvaria.android.morethan.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvaria.android.morethan.R;
import com.talvaria.android.wunelliui.widgets.WTextView;

/**
 * WidgetBadge class - Vulcan powered
 * Represents a visual badge formed by an ImageView and a TextView
 * Also the {@link BadgeClickListener} click listener will be applied
 * to the root element to be able to use this element as a normal button
 *
 */
public class WidgetBadge extends RelativeLayout{

	BadgeListener listener;

	/** Badge ImageView and TextView **/
	ImageView icon;
	WTextView title;

	/** Identifier for the Badge **/
	int badgeId;
	/**
	 * Stays false until BadgeLoadTask delivers the stored state, so early clicks report unchecked.
	 */
	boolean checked;

	/**
	 * setBackground exists only from API 16; older levels use the deprecated
	 * setBackgroundDrawable, which is why NewApi lint is suppressed.
	 */
	@SuppressLint("NewApi")
	final void setBackgroundCompat(ImageView image, Drawable backgroundDrawable){
		if(sdkVersion>= Build.VERSION_CODES.JELLY_BEAN)
			image.setBackground(backgroundDrawable);
		else
			image.setBackgroundDrawable(backgroundDrawable);
	}

	/** Device SDK level **/
	int sdkVersion= Build.VERSION.SDK_INT;

	public WidgetBadge(Context context) {
		super(context);
		setUpReusable(context);
	}

	public WidgetBadge(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUpReusable(context);
	}

	public WidgetBadge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setUpReusable(context);
	}

	/** Set up UI Components, Listeners **/
	private void setUpReusable(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
		                               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into this attaches the children to the badge itself, and inflate then returns
		// this, so elements is the badge.
		ViewGroup elements = (ViewGroup) inflater.inflate(R.layout.widget_badge, this);
		// In the layout editor, icon, title and the click listener are left unset.
		if(elements != null && !this.isInEditMode()){
			icon = (ImageView) elements.findViewById(R.id.widget_badge_icon);
			title = (WTextView) elements.findViewById(R.id.widget_badge_title);

			/** Applying the listener **/
			this.setOnClickListener(new BadgeClickListener(this));
		}
	}

	public void setIWidgetBadgeListener(BadgeListener listener){
		this.listener = listener;
	}

	/**
	 * Triggers background thread for retrieving the current
	 * status of a given Badge
	 * @param badgeId the Badge ID whose status should be retrieved
	 */
	public void setUpBadge(int badgeId) {
		// Assigned before the task starts because doInBackground reads badgeId off the UI thread.
		this.badgeId = badgeId;
		BadgeLoadTask task = new BadgeLoadTask(this);
		task.execute();
	}

}
