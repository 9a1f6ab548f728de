/*
 * Hosts a single EnterLeagueFragment and connects it to a HandlerVulcanSession. The fragment's
 * submit reaches updateLocalUser with only the nickname and county set. The session's callbacks
 * then close the screen, mark the nickname as taken on the fragment, or show a no-connection
 * dialog. Avatar picking reuses ActivityRegister's request code and display helper, so it behaves
 * as it does on that screen.
 */
package com.talvaria.android.morethan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talvaria.android.morethan.fragments.EnterLeagueFragment;
import com.talvaria.android.morethan.fragments.EnterLeagueListener;
import com.talvaria.android.vulcan.friends.NicknameCheckListener;
import com.talvaria.android.vulcan.users.HandlerVulcanSession;
import com.talvaria.android.vulcan.users.HandlerVulcanSessionListener;
import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;
import com.talvaria.android.wunelliutilities.ImageUtils;

/**
 * Hosts EnterLeagueFragment. The nickname and county are saved on the user and synced, which joins
 * the league; the screen then closes.
 */
public class ActivityEnterLeague extends FragmentActivity implements EnterLeagueListener,
		NicknameCheckListener, HandlerVulcanSessionListener {

	private HandlerVulcanSession session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new HandlerVulcanSession(this);
		setContentView(R.layout.activity_default);
		if (savedInstanceState == null) {
			Fragment fragment = new EnterLeagueFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_default_fragment_container, fragment).commit();
		}
	}

	private EnterLeagueFragment getEnterLeagueFragment() {
		// The unchecked cast holds because the container only ever receives an EnterLeagueFragment
		// in this activity.
		return (EnterLeagueFragment) getSupportFragmentManager().findFragmentById(R.id.activity_default_fragment_container);
	}

	@Override
	public void onAvatarClicked() {
		startActivityForResult(ImageUtils.createImageChooser(this, null), ActivityRegister.REQUEST_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ActivityRegister.REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
			ActivityRegister.showAvatar(this, data);
		}
	}

	@Override
	public void onSubmit(String nickname, String county) {
		// Passes null for name, email and car registration; only the nickname and county come from
		// this form.
		session.updateLocalUser(null, null, null, nickname, county);
	}

	/**
	 * Only a positive result marks the nickname as taken; zero clears the flag.
	 */
	@Override
	public void onNicknameChecked(Integer result) {
		// Negative codes are local failures, not an answer about the nickname.
		getEnterLeagueFragment().setNicknameInUse(result > 0);
	}

	@Override
	public void onUserSynced() {
		// Once the user is synced, the screen closes and returns to whatever started it.
		finish();
	}

	@Override
	public void onDuplicateNickname() {
		getEnterLeagueFragment().setNicknameInUse(true);
	}

	@Override
	public void onUserSyncError() {
		// The dialog has no positive button, and the fragment stays so the user can submit again.
		AlertDialogFragment.newInstanceNoPositive(null, getString(R.string.dialogalert_noconnection_title),
				getString(R.string.dialogalert_noconnection_message), false).show(getSupportFragmentManager(), null);
	}

	/**
	 * This screen does not act on login or logout results.
	 */
	@Override
	public void onLoginSucceeded() {
	}

	@Override
	public void onLoginFailed() {
	}

	@Override
	public void onLogoutSucceeded() {
	}

	@Override
	public void onLogoutFailed() {
	}
}
