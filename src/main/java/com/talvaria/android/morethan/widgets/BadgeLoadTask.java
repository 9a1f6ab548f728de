/*
 * Checks off the UI thread whether a badge id is stored. Then, on the UI thread, it saves the
 * answer in the badge's checked flag and sets the background, icon and title that match it.
 * WidgetBadge.setUpBadge sets badgeId before it starts this task, and both steps read that id.
 */
package com.talvaria.android.morethan.widgets;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.talvaria.android.morethan.badges.BadgeResources;
import com.talvaria.android.vulcan.badges.BadgeUtils;

/**
 * BadgeLoadTask class - Vulcan powered
 * Background task for asynchronously loading Badges as lazy loading on WidgetBadge
 */
class BadgeLoadTask extends AsyncTask<Void, Void, Boolean> {

	final WidgetBadge badge;

	BadgeLoadTask(WidgetBadge w) {
		badge = w;
	}

	protected Boolean doInBackground(Void... params){
		// This runs on a worker thread, so only the lookup happens here and no views are touched.
		return BadgeUtils.isBadgeStored(badge.getContext(), badge.badgeId);
	}

	protected void onPostExecute(Boolean result){
		super.onPostExecute(result);
		// Until this line runs, checked keeps its default of false, so clicks made earlier report
		// the badge as unchecked.
		badge.checked = result;
		/** Adapt icon, text, etc **/
		badge.setBackgroundCompat(
			badge.icon,
			badge.getContext().getResources().getDrawable(BadgeResources.getBadgeBackground(badge.getContext(), result))
		);
		badge.icon.setScaleType(ImageView.ScaleType.CENTER);
		badge.icon.setImageDrawable(
			badge.getContext().getResources().getDrawable(BadgeResources.getBadgeIcon(badge.getContext(), badge.badgeId, result))
		);
		badge.title.setText(BadgeResources.getBadgeTitle(badge.getContext(), badge.badgeId));

	}
}
