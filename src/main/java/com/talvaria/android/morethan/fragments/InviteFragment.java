/*
 * Shows the invite form and, once the activity exists, attaches the close and send handlers to its
 * views. The handlers call back into this fragment for its activity, strings and view.
 */
package com.talvaria.android.morethan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvaria.android.morethan.R;
import com.talvaria.android.wunelliui.widgets.WTextView;

public class InviteFragment extends Fragment {
	/**
	 * Needs the inflated view, so it runs from onActivityCreated, after onCreateView has returned
	 * the layout.
	 */
	private void setupListeners() {
		RelativeLayout closeButton = (RelativeLayout) getView().findViewById(
				R.id.fragment_invite_close);
		closeButton.setOnClickListener(new InviteCloseClickListener(this));
		WTextView sendInvite = (WTextView) getView().findViewById(R.id.fragment_invite_btn_send);
		sendInvite.setOnClickListener(new InviteSendClickListener(this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_invite, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupListeners();		
	}
}
