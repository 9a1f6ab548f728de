package com.talvaria.android.morethan.widgets;

/**
 * BadgeListener interface - Vulcan powered
 *
 * Provides an interface for receiving interactions with the widget badge
 */
public interface BadgeListener{

	/**
	 * Executed when a badge has been clicked
	 * @param baseId base ID from the widgetBadge
	 * @param checked Whether the widget is checked
	 */
	public void onBadgeClicked(int baseId, boolean checked);

}
