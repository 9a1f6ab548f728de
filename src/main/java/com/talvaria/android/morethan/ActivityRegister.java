/*
 * Lets the user edit their details in RegisterFragment and pick an avatar, then pushes the entered
 * fields into the local user through a HandlerVulcanSession that is built with this activity as
 * its listener. The fragment calls submitForm and changeAvatar through RegisterCallbacks. The
 * session and the nickname check report back through the listener methods, which set the
 * fragment's nickname flag, show a connection dialog or close the screen with a result. Image
 * picking goes out through startActivityForResult and returns in onActivityResult, where
 * showAvatar either crops and shows a camera thumbnail or loads a picked Uri.
 */
package com.talvaria.android.morethan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.talvaria.android.morethan.fragments.RegisterCallbacks;
import com.talvaria.android.morethan.fragments.RegisterFragment;
import com.talvaria.android.vulcan.friends.NicknameCheckListener;
import com.talvaria.android.vulcan.users.HandlerVulcanSession;
import com.talvaria.android.vulcan.users.HandlerVulcanSessionListener;
import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;
import com.talvaria.android.wunelliutilities.ImageUtils;

/**
 * Hosts RegisterFragment with the "form_layout_type" extra (profile or discount request). Once the
 * user is saved and synced it returns "updated_success" to the caller (request 50).
 */
public class ActivityRegister extends FragmentActivity implements RegisterCallbacks,
		NicknameCheckListener, HandlerVulcanSessionListener {

	/** The same code LeagueFragment uses for the image chooser. */
	static final int REQUEST_PICK_IMAGE = 1;

	private HandlerVulcanSession session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new HandlerVulcanSession(this);
		setContentView(R.layout.activity_default);
		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// itself, and adding another would stack two forms in the container.
		if (savedInstanceState == null) {
			Fragment fragment = new RegisterFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_default_fragment_container, fragment).commit();
		}
	}

	/**
	 * Shows and stores a picked avatar, the way LeagueFragment does: a camera thumbnail in the
	 * "data" extra, else the picked image's Uri.
	 */
	static void showAvatar(FragmentActivity activity, Intent data) {
		ImageView image = (ImageView) activity.findViewById(R.id.widget_profileimage_img);
		// A camera thumbnail in the "data" extra wins over a content Uri; a null intent, or one
		// with neither, falls through to the failure dialog.
		if (data != null && data.getExtras() != null && data.getExtras().containsKey("data")) {
			Bitmap bitmap = ImageUtils.getThumbnail(data);
			// A null thumbnail leaves the image as it was and shows no dialog.
			if (bitmap != null) {
				// For example, a 640x480 thumbnail becomes the 480x480 square that starts at x=80,
				// y=0.
				bitmap = BitmapProcessor.process(bitmap);
				image.setImageBitmap(bitmap);
				new SaveBitmapTask(activity).execute(bitmap);
			}
		} else if (data != null && data.getData() != null) {
			new LoadImageTask(activity, image).execute(data.getData());
		} else {
			AlertDialogFragment.newInstanceNoPositive("IMAGE_LOAD_FAILED",
					activity.getString(R.string.dialogalert_avatar_failed_title),
					activity.getString(R.string.dialogalert_avatar_failed_message), false)
					.show(activity.getSupportFragmentManager(), "IMAGE_LOAD_FAILED");
		}
	}

	/**
	 * Null until the fragment has been added to the container.
	 */
	private RegisterFragment getRegisterFragment() {
		return (RegisterFragment) getSupportFragmentManager().findFragmentById(R.id.activity_default_fragment_container);
	}

	@Override
	public void submitForm(FormLayoutType type, String name, String email, String carReg, String nick, String county) {
		// Nothing is read back here; the outcome arrives later through the listener callbacks
		// below.
		session.updateLocalUser(name, email, carReg, nick, county);
	}

	@Override
	public void changeAvatar() {
		startActivityForResult(ImageUtils.createImageChooser(this, null), REQUEST_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes are ignored.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
			showAvatar(this, data);
		}
	}

	@Override
	public void onNicknameChecked(Integer result) {
		// Negative codes are local failures, not an answer about the nickname.
		getRegisterFragment().setNicknameInUse(result > 0);
	}

	@Override
	public void onUserSynced() {
		// finish delivers this result to the caller, which reads the "updated_success" flag.
		setResult(RESULT_OK, new Intent().putExtra("updated_success", true));
		finish();
	}

	@Override
	public void onDuplicateNickname() {
		getRegisterFragment().setNicknameInUse(true);
	}

	@Override
	public void onUserSyncError() {
		AlertDialogFragment.newInstanceNoPositive(null, getString(R.string.dialogalert_noconnection_title),
				getString(R.string.dialogalert_noconnection_message), false).show(getSupportFragmentManager(), null);
	}

	/**
	 * This screen acts only on sync and nickname outcomes, so the login and logout callbacks do
	 * nothing.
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
