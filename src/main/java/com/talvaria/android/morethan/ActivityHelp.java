/*
 * Shows the help screen by putting a HelpFragment, given the intent's extras as arguments, into
 * the default layout's container.
 */
package com.talvaria.android.morethan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talvaria.android.morethan.fragments.HelpFragment;

/**
 * Hosts HelpFragment.
 */
public class ActivityHelp extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);
		// Only on a fresh start: after recreation the fragment manager restores the earlier
		// fragment, so adding again would stack a second copy.
		if (savedInstanceState == null) {
			Fragment fragment = new HelpFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_default_fragment_container, fragment).commit();
		}
	}
}
