/*
 * Opens ActivityRouteMap for the journey on screen, passing JourneyFragment.journeyId under
 * journey_id, the same key the fragment reads its own id from.
 */
package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.view.View;

import com.talvaria.android.morethan.ActivityRouteMap;

class ViewMapClickListener implements View.OnClickListener {

	final JourneyFragment fragment;
	
	ViewMapClickListener(JourneyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ActivityRouteMap.class);
		intent.putExtra("journey_id",
				fragment.journeyId);
		fragment.startActivity(intent);
		
	}

}
