package com.talvaria.android.morethan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talvaria.android.morethan.fragments.RouteMapFragment;
import com.talvaria.android.wunelliui.dialog.ConfirmListener;

/**
 * Shows the route of the journey in the "journey_id" extra. The map-data dialog RouteMapFragment
 * opens reports to this activity, which hands the answer back to the fragment.
 */
public class ActivityRouteMap extends FragmentActivity implements ConfirmListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);
		if (savedInstanceState == null) {
			Fragment fragment = new RouteMapFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_default_fragment_container, fragment).commit();
		}
	}

	@Override
	public void onConfirmResult(String tag, boolean result) {
		((RouteMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_default_fragment_container))
				.onConfirmResult(tag, result);
	}
}
