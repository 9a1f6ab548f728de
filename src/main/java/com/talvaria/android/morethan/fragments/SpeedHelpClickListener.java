/*
 * Shows a help alert explaining the speed rating when its help icon is tapped. The alert uses
 * RegisterFragment's alert tag as both its dialog tag and its fragment tag, targets the
 * JourneyFragment, and has one button labelled with the invite-done string.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

import com.talvaria.android.morethan.R;
import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;

class SpeedHelpClickListener implements View.OnClickListener {
	
	final JourneyFragment fragment;
	
	SpeedHelpClickListener(JourneyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		AlertDialogFragment.newInstanceWithTarget(RegisterFragment.registrationAlertTag, fragment
				.getString(R.string.fragment_journey_dialog_help_title), fragment
				.getString(R.string.fragment_journey_dialog_help_speed), fragment
				.getString(R.string.dialogalert_invite_done), false, "", fragment).show(
				fragment.getFragmentManager(), RegisterFragment.registrationAlertTag);		
	}

}
