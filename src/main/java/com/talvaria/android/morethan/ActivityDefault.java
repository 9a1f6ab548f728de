/*
 * Runs first launch as a chain of steps in a single fragment container. onCreate sets up crash
 * reporting, stores the version, starts the autostart service and shows the splash. A delayed
 * nextStep then calls showNextStep, which picks the first unfinished step from stored state.
 * Agreeing to the disclaimer and a synced user each call showNextStep again, and the last step
 * leaves for the main tabs. The session callbacks feed nickname clashes and sync errors back to
 * the register form.
 */
package com.talvaria.android.morethan;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talvaria.android.morethan.fragments.DisclaimerFragment;
import com.talvaria.android.morethan.fragments.RegisterCallbacks;
import com.talvaria.android.morethan.fragments.RegisterFragment;
import com.talvaria.android.morethan.fragments.SplashFragment;
import com.talvaria.android.morethan.fragments.TabNavigationListener;
import com.talvaria.android.vulcan.AppResources;
import com.talvaria.android.vulcan.autostart.ServiceAutostart;
import com.talvaria.android.vulcan.friends.NicknameCheckListener;
import com.talvaria.android.vulcan.push.PushRegistration;
import com.talvaria.android.vulcan.push.ReceiverVulcanPush;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.users.HandlerVulcanSession;
import com.talvaria.android.vulcan.users.HandlerVulcanSessionListener;
import com.talvaria.android.vulcan.users.UserDataHelper;
import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;
import com.talvaria.android.wunelliutilities.AppUtils;
import com.talvaria.android.wunelliutilities.ImageUtils;

/**
 * The launcher. After the splash it shows the disclaimer until it is agreed (first_run cleared),
 * then the sign-up form until the user is registered, then registers for push and opens the main tabs.
 */
public class ActivityDefault extends FragmentActivity implements TabNavigationListener,
		RegisterCallbacks, NicknameCheckListener, HandlerVulcanSessionListener {

	/**
	 * The splash delay, 2000 ms, which is two seconds.
	 */
	private static final long SPLASH_TIME_MS = 2000;

	private HandlerVulcanSession session;

	/**
	 * Created on the main thread, so nextStep runs there and can change fragments.
	 */
	private final Handler handler = new Handler();

	private final Runnable nextStep = new Runnable() {
		@Override
		public void run() {
			showNextStep();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initCrashReporting(this, true);
		try {
			// Stores versionName despite the setter's name. A missing package only prints the
			// trace, and launch goes on.
			SettingsStore.setVersionCode(this,
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		startService(new Intent(this, ServiceAutostart.class));
		session = new HandlerVulcanSession(this);
		setContentView(R.layout.activity_default);
		// Only on a fresh start. After recreation, the manager has already restored whichever step
		// was showing.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_default_fragment_container, new SplashFragment()).commit();
		}
		// A restored activity goes on from the step it shows, unless that is still the splash.
		if (savedInstanceState == null || getSupportFragmentManager()
				.findFragmentById(R.id.activity_default_fragment_container) instanceof SplashFragment) {
			// After recreation the timer is posted again only while the splash is still showing,
			// because onDestroy removed the earlier post.
			handler.postDelayed(nextStep, SPLASH_TIME_MS);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes a pending splash timer so it cannot call showNextStep after the activity is
		// destroyed.
		handler.removeCallbacks(nextStep);
		super.onDestroy();
	}

	/**
	 * Replaces the splash, or the step just done, with the first step still to do.
	 */
	void showNextStep() {
		Fragment step;
		// The checks run in a fixed order, so a registered user who has not yet agreed still sees
		// the disclaimer first.
		if (SettingsStore.isFirstRun(this)) {
			step = new DisclaimerFragment();
		} else if (!UserDataHelper.isRegistered(this)) {
			Bundle args = new Bundle();
			// Tells RegisterFragment to show the sign-up variant of its form.
			args.putSerializable("form_layout_type", FormLayoutType.SIGNUP);
			step = new RegisterFragment();
			step.setArguments(args);
		} else {
			// The receiver is set before registerForPush runs, so it is already in place during
			// registration.
			PushRegistration.setReceiver(new ReceiverVulcanPush());
			PushRegistration.registerForPush(getApplicationContext(), getString(AppResources.gcm_sender_id));
			startActivity(new Intent(this, ActivityMainTabs.class));
			// finish takes the launcher off the back stack, so Back from the tabs does not return
			// here.
			finish();
			return;
		}
		// commitAllowingStateLoss is used because this can run from the delayed post or a callback
		// after state was saved, and a plain commit throws in that case.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.activity_default_fragment_container, step).commitAllowingStateLoss();
	}

	/** The agree button. */
	@Override
	public void onPrevious() {
		SettingsStore.setFirstRun(this, false);
		showNextStep();
	}

	/** The cancel button. */
	@Override
	public void onNext() {
		finish();
	}

	@Override
	public void submitForm(FormLayoutType type, String name, String email, String carReg, String nick, String county) {
		// Only hands the values to the session. The form stays until onUserSynced moves on.
		session.updateLocalUser(name, email, carReg, nick, county);
	}

	@Override
	public void changeAvatar() {
		// Uses ActivityRegister's request code, so the result check below and
		// ActivityRegister.showAvatar handle it the same way as that screen does.
		startActivityForResult(ImageUtils.createImageChooser(this, null), ActivityRegister.REQUEST_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ActivityRegister.REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
			ActivityRegister.showAvatar(this, data);
		}
	}

	private RegisterFragment getRegisterFragment() {
		// Casts whatever the container holds, so it is valid only while the register step is
		// showing.
		return (RegisterFragment) getSupportFragmentManager().findFragmentById(R.id.activity_default_fragment_container);
	}

	/**
	 * Only a positive code marks the nickname as taken; zero clears the flag, as negatives do.
	 */
	@Override
	public void onNicknameChecked(Integer result) {
		// Negative codes are local failures, not an answer about the nickname.
		getRegisterFragment().setNicknameInUse(result > 0);
	}

	@Override
	public void onUserSynced() {
		// Runs the step checks again. Once the user counts as registered, this registers for push
		// and opens the main tabs.
		showNextStep();
	}

	@Override
	public void onDuplicateNickname() {
		getRegisterFragment().setNicknameInUse(true);
	}

	@Override
	public void onUserSyncError() {
		// The dialog has no positive button, and the form stays in place so the user can submit
		// again.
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
