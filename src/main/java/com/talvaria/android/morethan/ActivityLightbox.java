/*
 * Adds a LightboxTextFragment with the intent's extras on a fresh start, and answers its
 * LightboxTextHost queries by reading the title and body straight from the launching intent.
 */
package com.talvaria.android.morethan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talvaria.android.morethan.fragments.LightboxTextFragment;
import com.talvaria.android.morethan.interfaces.LightboxTextHost;

/**
 * Shows the page given in the "lightbox_body_text" extra under the "lightbox_title_text" title.
 */
public class ActivityLightbox extends FragmentActivity implements LightboxTextHost {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);
		if (savedInstanceState == null) {
			Fragment fragment = new LightboxTextFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_default_fragment_container, fragment).commit();
		}
	}

	@Override
	public String getLightboxTitle() {
		// Read from the intent on every call, so the values survive recreation without saved
		// state. A missing extra gives null.
		return getIntent().getStringExtra("lightbox_title_text");
	}

	@Override
	public String getDescription() {
		return getIntent().getStringExtra("lightbox_body_text");
	}
}
