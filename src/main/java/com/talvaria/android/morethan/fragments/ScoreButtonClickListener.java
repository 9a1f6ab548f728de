/*
 * Opens ActivityRecord when the dial's centre button is tapped, passing the widget's top position
 * in pixels as widget_top_pos. That value stays 0 until the first layout.
 */
package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.view.View;

import com.talvaria.android.morethan.ActivityRecord;

class ScoreButtonClickListener implements View.OnClickListener {
	
	final HomeFragment home;
	
	ScoreButtonClickListener(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void onClick(View v) {
		Intent buyIntent = new Intent(home.getActivity(), ActivityRecord.class);
		
		buyIntent.putExtra("widget_top_pos", home.widgetTop);
		
		home.startActivity(buyIntent);
		
	}

}
