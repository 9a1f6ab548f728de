/*
 * Shows the splash layout and has no other behaviour of its own.
 */
package com.talvaria.android.morethan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvaria.android.morethan.R;

public class SplashFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_splash, container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Adds an entry keyed and valued by this class's simple name, so the saved Bundle always
		// carries at least this marker.
		outState.putString(this.getClass().getSimpleName(), this.getClass()
				.getSimpleName());
		super.onSaveInstanceState(outState);
	}
}
