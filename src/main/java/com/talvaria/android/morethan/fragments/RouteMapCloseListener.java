/*
 * Closes the whole hosting activity, not just the map fragment, when the map's close control is
 * tapped.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class RouteMapCloseListener implements View.OnClickListener {
	final RouteMapFragment fragment;
	
	RouteMapCloseListener(RouteMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
