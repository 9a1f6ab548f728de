/*
 * Displays one journey's feedback points and three chevron ratings. onActivityCreated tints the
 * help icon, wires the close, map and help buttons, reads the journey id from the arguments and
 * starts a JourneyLoader with this fragment as its listener. deliver then fills the feedback text
 * and the chevron rows from the returned JourneyDetails. journeyId is package-private so
 * ViewMapClickListener can pass it on.
 */
package com.talvaria.android.morethan.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvaria.android.morethan.R;
import com.talvaria.android.vulcan.dataobjects.JourneyDetails;
import com.talvaria.android.vulcan.loaders.JourneyListener;
import com.talvaria.android.vulcan.loaders.JourneyLoader;

import java.util.ArrayList;

public class JourneyFragment extends Fragment implements JourneyListener {

	public static final String JOURNEY_ID_KEY = "journey_id";

	private JourneyDetails journey;

	private JourneyLoader journeyLoader;
	
	/**
	 * Read from the arguments under JOURNEY_ID_KEY; Bundle.getLong returns 0 when the key is
	 * absent.
	 */
	long journeyId;

	private void setupClickListeners() {
		getView().findViewById(R.id.fragment_journey_close_button).setOnClickListener(
				new JourneyCloseClickListener(this));
		getView().findViewById(R.id.fragment_journey_viewmap_button).setOnClickListener(
				new ViewMapClickListener(this));
		getView().findViewById(R.id.fragment_journey_helpicon_speed_layout).setOnClickListener(
				new SpeedHelpClickListener(this));
		getView().findViewById(R.id.fragment_journey_helpicon_smooth_layout).setOnClickListener(
				new SmoothnessHelpClickListener(this));

	}

	/**
	 * Maps a score to between 0 and 5 filled chevrons in steps of 0.2: 0.45 fills 3, and anything
	 * at or below 0 fills none. Only the first numberToFill children are switched to the full
	 * drawable, so a score of 0.8 or more needs at least five ImageView children in the layout.
	 */
	private void fillChevrons(LinearLayout layout, double score) {
		int numberToFill = 0;

		if (score > 0 && score < 0.2) {
			numberToFill = 1;
		} else if (score >= 0.2 && score < 0.4) {
			numberToFill = 2;
		} else if (score >= 0.4 && score < 0.6) {
			numberToFill = 3;
		} else if (score >= 0.6 && score < 0.8) {
			numberToFill = 4;
		} else if (score >= 0.8) {
			numberToFill = 5;
		}

		for (int i = 0; i < numberToFill; i++) {
			ImageView image = (ImageView) layout.getChildAt(i);
			image.setImageDrawable(getResources().getDrawable(R.drawable.ic_feedback_chevron_full));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_journey, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tintSmoothnessIcon();
		setupClickListeners();
		// The fragment must be created with arguments, because getArguments() is dereferenced here
		// with no null check.
		journeyId = getArguments().getLong(JOURNEY_ID_KEY);
		journeyLoader = new JourneyLoader(getActivity(), this);
		journeyLoader.start(journeyId, true, true, true, true, true, true);
	}

	private void tintSmoothnessIcon() {
		ImageView fanImage = (ImageView) getView().findViewById(R.id.fragment_journey_helpicon_smooth);
		fanImage.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
	}

	@Override
	public void deliver(JourneyDetails result) {
		journey = result;
		StringBuilder feedbackText = new StringBuilder();

		// A point may contain the two-character sequence backslash-n, which is turned into a real
		// line break. Each point is followed by a blank line.
		for (String s : (ArrayList<String>) journey.getPoints()) {
			feedbackText.append(s.replace("\\n", "\n"));
			feedbackText.append("\n\n");
		}

		TextView feedbackTextView = (TextView) getView().findViewById(R.id.fragment_journey_feedback_text_textview);

		feedbackTextView.setText(feedbackText.toString());

		bindJourneyMetrics();

	}

	/**
	 * The speed, smoothness and pace rows are filled from the speeding, familiarity and smoothness
	 * scores in that order.
	 */
	private void bindJourneyMetrics() {
		double speedScore = journey.getScoreSpeeding();
		double speedSmoothnessScore = journey.getScoreFamiliarity();
		double paceScore = journey.getScoreSmoothness();

		fillChevrons((LinearLayout) getView().findViewById(R.id.fragment_journey_speed_layout), speedScore);
		fillChevrons((LinearLayout) getView().findViewById(R.id.fragment_journey_smoothness_layout), speedSmoothnessScore);
		fillChevrons((LinearLayout) getView().findViewById(R.id.fragment_journey_pace_layout), paceScore);

	}
}
