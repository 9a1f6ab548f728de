/*
 * Finishes HomeFragment's setup after the first layout. It measures the segments image and sizes
 * the dial's two lines and centre button to match. It then records the widget's top position and
 * only after that starts the JourneysLoader, so deliver can rely on widgetSize being set.
 */
package com.talvaria.android.morethan.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.talvaria.android.morethan.R;
import com.talvaria.android.vulcan.loaders.JourneysLoader;
import com.talvaria.android.wunelliutilities.AppUtils;

class ScoreWidgetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final HomeFragment home;
	final View v;

	ScoreWidgetLayoutListener(HomeFragment home, View v) {
		this.home = home;
		this.v = v;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// The listener removes itself first so it runs only once. The removal method changed name
		// at API 16, so the version check picks the right one.
		if (Build.VERSION.SDK_INT >= 16) {
			v.getViewTreeObserver().removeOnGlobalLayoutListener(this);

		} else {
			v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}

		if (!home.layoutReady) {
			home.layoutReady = true;

			home.widgetSize = v.getMeasuredWidth();

			// A zero width clears layoutReady and skips loading. Because this listener has already
			// been removed, the journeys are not loaded from here.
			if (home.widgetSize == 0) {

				home.layoutReady = false;

			} else {

				// Resize score dial layout params

				final int spaceLeftRight = AppUtils.dpToPx(home.getActivity(), 30);
				final int lineWidth = AppUtils.dpToPx(home.getActivity(), 3);
				RelativeLayout.LayoutParams rlpVLine = new RelativeLayout.LayoutParams(
						lineWidth, home.widgetSize);
				
				rlpVLine.addRule(RelativeLayout.CENTER_IN_PARENT);
				
				RelativeLayout.LayoutParams rlpHLine = new RelativeLayout.LayoutParams(
						(home.widgetSize), lineWidth);
				
				rlpHLine.addRule(RelativeLayout.CENTER_IN_PARENT);
				
				// The button is the dial width less 30 dp: a 600 px dial at density 2 gives 600
				// minus 60, which is 540 px.
				final int buttonSize = home.widgetSize - spaceLeftRight;
				
				RelativeLayout.LayoutParams rlpButton = new RelativeLayout.LayoutParams(
						buttonSize, buttonSize);
				rlpButton.addRule(RelativeLayout.CENTER_IN_PARENT);

				
				// Sizing and widgetTop are skipped if the view is gone, but the loader still
				// starts; HomeFragment.deliver checks the view itself.
				if (home.getView() != null) {
					home.getView().findViewById(R.id.fragment_home_score_widget_hline)
							.setLayoutParams(rlpHLine);

					home.getView().findViewById(R.id.fragment_home_score_widget_vline)
							.setLayoutParams(rlpVLine);

					home.getView().findViewById(R.id.fragment_home_score_widget_score_button_layout)
							.setLayoutParams(rlpButton);				
					
					View scoreWidget = home.getView().findViewById(R.id.fragment_home_score_widget_layout);
					
					home.widgetTop = scoreWidget.getTop();
				}
				
				

				// Load location history

				home.locationTracker = new JourneysLoader(home.getActivity(), home);

				home.locationTracker.load();

			}
		}

	}
}
