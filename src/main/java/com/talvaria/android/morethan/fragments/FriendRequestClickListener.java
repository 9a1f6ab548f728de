/*
 * Handles a tap on a friend request: with no connection it shows an alert that has no positive
 * button, otherwise it asks the user to confirm the request carried by the tapped view.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.adapters.friends.FriendRequest;
import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;
import com.talvaria.android.wunelliui.dialog.ConfirmDialogFragment;
import com.talvaria.android.wunelliutilities.HttpUtils;

class FriendRequestClickListener implements View.OnClickListener {
	final FriendRequestsFragment fragment;

	FriendRequestClickListener(FriendRequestsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (!HttpUtils.isNetworkAvailable(fragment.getActivity(), false)) {
			AlertDialogFragment dialog = AlertDialogFragment.newInstanceNoPositive(null,
					fragment.getString(R.string.dialogalert_noconnection_title),
					fragment.getString(R.string.dialogalert_noconnection_message),
					false);
			dialog.show(fragment.getChildFragmentManager(), null);
		} else {
			// The view's tag must hold a FriendRequest; untagged views do nothing. The request id
			// is stored on the fragment before the confirm dialog, tagged TAG_CONFIRM_FRIEND and
			// showing the sender's first and last name, opens on the manager hosting the fragment,
			// while the no-connection alert uses the child manager.
			if (view.getTag() != null) {
				FriendRequest friendReq = (FriendRequest) view.getTag();
				this.fragment.requestCount = friendReq.getId();
				String message = this.fragment.getString(R.string.dialogconfirm_friendrequest_message, friendReq.getFirstName(), friendReq.getLastName());
	
				String positiveBtn = this.fragment.getString(R.string.dialogconfirm_friendrequest_positive);
				String negativeBtn = this.fragment.getString(R.string.dialogconfirm_friendrequest_negative);
				ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance("TAG_CONFIRM_FRIEND",
						this.fragment.getString(R.string.dialogconfirm_friendrequest_title),
						message, positiveBtn, negativeBtn);
				dialog.show(this.fragment.getFragmentManager(), "TAG_CONFIRM_FRIEND");
			}
		}
	}
}
