/*
 * Sends a friend invite from the invite form. It checks connectivity, covers the screen with a
 * loading overlay and starts a RequestFriendTask with the entered email and nickname.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.LoadingOverlay;
import com.talvaria.android.morethan.R;
import com.talvaria.android.vulcan.friends.RequestFriendParams;
import com.talvaria.android.vulcan.friends.RequestFriendTask;
import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;
import com.talvaria.android.wunelliui.widgets.WEditText;
import com.talvaria.android.wunelliutilities.HttpUtils;

class InviteSendClickListener implements View.OnClickListener {

	final InviteFragment fragment;

	InviteSendClickListener(InviteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// With no network, only the alert is shown, and the method returns before the overlay
		// appears or any task starts.
		if (!HttpUtils.isNetworkAvailable(fragment.getActivity(), false)) {

			AlertDialogFragment.newInstanceNoPositive(
					null, fragment.getString(R.string.dialogalert_noconnection_title),
					fragment.getString(R.string.dialogalert_noconnection_message), false).show(fragment.getFragmentManager(),
					null);

			return;
		}

		LoadingOverlay.show(fragment.getActivity().getWindow().getDecorView().findViewById(
				android.R.id.content), true, null, -1);

		
		// Email and nickname are read from the form at tap time. The same params object goes to
		// the task constructor and to execute.
		RequestFriendParams requestParams = new RequestFriendParams(fragment.getActivity(),
					((WEditText) fragment.getView().findViewById(R.id.fragment_invite_email)).getText().toString(), 
					((WEditText) fragment.getView().findViewById(R.id.fragment_invite_nickname)).getText().toString());
			RequestFriendTask requestFriendTask = new RequestFriendTask(requestParams);
			requestFriendTask
					.execute(requestParams);
		
	}

}
