/*
 * Adds an InviteFragment on a fresh start, with the intent extras as its arguments, and handles
 * the friend-request result that arrives through RequestFriendListener.
 */
package com.talvaria.android.morethan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talvaria.android.morethan.fragments.InviteFragment;
import com.talvaria.android.vulcan.friends.FriendRequestResult;
import com.talvaria.android.vulcan.friends.RequestFriendListener;
import com.talvaria.android.vulcan.friends.RequestFriendTask;
import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;

/**
 * Hosts InviteFragment and receives the answer to the friend request it sends. A sent request is
 * noted in the preferences FriendsFragment reads, and the screen closes; otherwise the server's
 * message is shown.
 */
public class ActivityInvitation extends FragmentActivity implements RequestFriendListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);
		if (savedInstanceState == null) {
			Fragment fragment = new InviteFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_default_fragment_container, fragment).commit();
		}
	}

	@Override
	public void onFriendRequested(FriendRequestResult result) {
		// Removes the loading overlay first, before either branch, so it never stays over the
		// dialog or the closing screen.
		LoadingOverlay.hide(findViewById(android.R.id.content));
		// Any code other than RESULT_SUCCESS counts as a failure. The result's name and message
		// become the dialog's title and body.
		if (result.getCode() == RequestFriendTask.RESULT_SUCCESS) {
			// The flag goes into the app's named preferences file under a key read from a string
			// resource. commit writes it before finish runs.
			getSharedPreferences(getString(R.string.app_preferences), Context.MODE_PRIVATE).edit()
					.putBoolean(getString(R.string.app_preferences_friends_requested), true).commit();
			finish();
		} else {
			AlertDialogFragment.newInstanceNoPositive(null, result.getName(), result.getMessage(), false)
					.show(getSupportFragmentManager(), null);
		}
	}
}
