/*
 * Click handler set on a WidgetBadge that reports the badge's id and checked flag to its
 * BadgeListener.
 */
package com.talvaria.android.morethan.widgets;

import android.view.View;

/**
 * BadgeClickListener class - Vulcan powered
 * Badge click listener
 */
class BadgeClickListener implements View.OnClickListener{

	final WidgetBadge badge;

	BadgeClickListener(WidgetBadge b){
		badge = b;
	}

	@Override
	public void onClick(View view){
		// If no listener is set, the click is ignored.
		if(badge.listener != null){
			badge.listener.onBadgeClicked(badge.badgeId, badge.checked);
		}
	}

}
