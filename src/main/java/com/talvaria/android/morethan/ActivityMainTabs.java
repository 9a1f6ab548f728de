/*
 * Builds five FragmentTabHost tabs, each with an inflated custom indicator and with the tab tag
 * doubling as its fragment's tag. The badges indicator is kept so showBadgeCount can rewrite its
 * number. That happens once in onCreate and then on each local broadcast of
 * tag_refresh_badges_count. Confirm results are routed by dialog tag. A friend-request answer
 * starts RespondToFriendshipTask, and onFriendshipResponded then restarts the friends sync.
 */
package com.talvaria.android.morethan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.talvaria.android.morethan.fragments.BadgesFragment;
import com.talvaria.android.morethan.fragments.FriendRequestsFragment;
import com.talvaria.android.morethan.fragments.HistoryFragment;
import com.talvaria.android.morethan.fragments.HomeFragment;
import com.talvaria.android.morethan.fragments.LeagueFragment;
import com.talvaria.android.morethan.fragments.MoreFragment;
import com.talvaria.android.vulcan.badges.BadgeUtils;
import com.talvaria.android.vulcan.friends.FriendshipResult;
import com.talvaria.android.vulcan.friends.FriendsSyncLauncher;
import com.talvaria.android.vulcan.friends.RespondToFriendshipListener;
import com.talvaria.android.vulcan.friends.RespondToFriendshipParams;
import com.talvaria.android.vulcan.friends.RespondToFriendshipTask;
import com.talvaria.android.wunelliui.dialog.ConfirmListener;

/**
 * The main screen: home, history, badges, leagues and more tabs. It answers the confirm dialogs
 * its fragments open, and keeps the badge count on the badges tab.
 */
public class ActivityMainTabs extends FragmentActivity implements ConfirmListener,
		RespondToFriendshipListener {

	/**
	 * Also the leagues fragment's tag in the fragment manager, which onConfirmResult uses to reach
	 * FriendRequestsFragment.
	 */
	private static final String TAB_LEAGUES = "tab_leagues";

	private FragmentTabHost tabHost;

	private View badgesIndicator;

	private final BroadcastReceiver badgesReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showBadgeCount();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tabs);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab. realtabcontent is the container the tab fragments are
		// placed in.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		addTab("tab_home", R.layout.tab_indicator_home, HomeFragment.class);
		addTab("tab_history", R.layout.tab_indicator_history, HistoryFragment.class);
		// Only the badges indicator is kept, because it is the only one updated after creation.
		badgesIndicator = addTab("tab_badges", R.layout.tab_indicator_badges, BadgesFragment.class);
		addTab(TAB_LEAGUES, R.layout.tab_indicator_leagues, LeagueFragment.class);
		addTab("tab_more", R.layout.tab_indicator_more, MoreFragment.class);
		showBadgeCount();
		// Registered in onCreate and unregistered in onDestroy, so the receiver works for as long
		// as the activity exists.
		LocalBroadcastManager.getInstance(this).registerReceiver(badgesReceiver,
				new IntentFilter("tag_refresh_badges_count"));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(badgesReceiver);
		super.onDestroy();
	}

	private View addTab(String tag, int indicatorLayout, Class<?> fragmentClass) {
		// The tab widget is given as parent only for layout params, with attachToRoot false,
		// because addTab attaches the view itself.
		View indicator = getLayoutInflater().inflate(indicatorLayout, tabHost.getTabWidget(), false);
		// Passing null means the tab fragments get no arguments.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator), fragmentClass, null);
		return indicator;
	}

	/**
	 * Asks BadgeUtils for the count on every call; nothing is cached here.
	 */
	void showBadgeCount() {
		((TextView) badgesIndicator.findViewById(R.id.indicator_badge_count))
				.setText(String.valueOf(BadgeUtils.countBadges(this)));
	}

	/**
	 * The demo offer from HomeFragment opens the tutorial. A friend request (its id kept by
	 * FriendRequestsFragment, a child of the leagues tab) is accepted or declined.
	 */
	@Override
	public void onConfirmResult(String tag, boolean result) {
		// Tags other than these two are ignored, and a declined demo offer does nothing.
		if (HomeFragment.DIALOG_CONFIRM_TAG.equals(tag)) {
			if (result) {
				startActivity(new Intent(this, ActivityTutorial.class));
			}
		} else if (FriendRequestsFragment.CONFIRM_FRIEND_TAG.equals(tag)) {
			// Expects the leagues tab to have been opened, since FragmentTabHost creates a tab's
			// fragment when that tab is first shown. The nested lookup uses
			// FriendRequestsFragment's simple class name as its tag.
			FriendRequestsFragment requests = (FriendRequestsFragment) getSupportFragmentManager()
					.findFragmentByTag(TAB_LEAGUES).getChildFragmentManager()
					.findFragmentByTag(FriendRequestsFragment.class.getSimpleName());
			RespondToFriendshipParams params = new RespondToFriendshipParams(this,
					requests.getRequestCount(), result);
			// The same params object goes to both the constructor and execute. It also carries
			// this activity, passed as its first argument.
			new RespondToFriendshipTask(params).execute(params);
		}
	}

	/** Syncs the friends again, which reloads the requests list. */
	@Override
	public void onFriendshipResponded(FriendshipResult result) {
		FriendsSyncLauncher.start(this);
	}
}
