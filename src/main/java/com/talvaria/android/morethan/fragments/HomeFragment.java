/*
 * Shows the driver's progress toward a distance threshold and, once it is reached, their score and
 * matching discount tier, plus one-time quote and demo dialogs. Setup runs in a fixed order:
 * onActivityCreated installs a layout listener that measures the widget and stores widgetSize and
 * widgetTop, and only then starts the journeys loader. The loader's deliver callback reads
 * distance, score and persisted flags, draws the score arc and picks the blurb. Dialog and button
 * callbacks go to showQuoteDialog, then to ActivityRegister via onAlertResultWithData, and back
 * through onActivityResult to openQuoteLink. Listener classes in this package read and write the
 * package-private fields directly.
 */
package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvaria.android.morethan.ActivityRegister;
import com.talvaria.android.morethan.FormLayoutType;
import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.widgets.ScoreArc;
import com.talvaria.android.vulcan.dataobjects.ArrayListPair;
import com.talvaria.android.vulcan.journeys.JourneyStore;
import com.talvaria.android.vulcan.loaders.JourneysListener;
import com.talvaria.android.vulcan.users.UserDataHelper;
import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;
import com.talvaria.android.wunelliui.dialog.ConfirmDialogFragment;
import com.talvaria.android.wunelliui.dialog.ConfirmListener;
import com.talvaria.android.wunelliui.dialog.ExtendedAlertListener;
import com.talvaria.android.wunelliui.widgets.WTextView;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.UnitConverter;

public class HomeFragment extends Fragment implements JourneysListener, ExtendedAlertListener, ConfirmListener {

	/**
	 * The tag for the confirmation dialog fragment.
	 */
	public static final String DIALOG_CONFIRM_TAG = "dialog_confirm_demo";

	private static final int WIDGET_MARGIN_DP = 30;
	private static final int LINE_WIDTH_DP = 3;
	private static final int MAX_SCORE = 100;
	private static final String QUOTE_DIALOG_TAG = "tag_dialog_alert_quote";
	/**
	 * Preference keys for three persisted flags: whether the quote form reported success, and
	 * whether the quote dialog and the demo dialog have each been shown once.
	 */
	private static final String QUOTE_UPDATED_KEY = "dfc";
	private static final String QUOTE_SHOWN_KEY = "dfad";
	private static final String DEMO_SHOWN_KEY = "dad";
	/**
	 * Discount percentages paired with the score tiers below: under 40 gives 0, 40 to 59 gives 5,
	 * 60 to 79 gives 10, and 80 and above gives 20.
	 */
	private static final int DISCOUNT_TIER_2 = 5;
	private static final int DISCOUNT_TIER_3 = 10;
	private static final int DISCOUNT_TIER_4 = 20;
	private static final int SCORE_TIER_2 = 40;
	private static final int SCORE_TIER_3 = 60;
	private static final int SCORE_TIER_4 = 80;

	/**
	 * Created by ScoreWidgetLayoutListener once the widget has a non-zero width; null until then.
	 */
	com.talvaria.android.vulcan.loaders.JourneysLoader locationTracker;
	private double distanceCovered;
	private int distanceThreshold;
	private boolean goalReached;
	private boolean quoteDialogShown;
	private boolean demoDialogShown;
	private SharedPreferences preferences;

	/**
	 * Score out of MAX_SCORE, set in deliver; it is 0 for a negative stored score and before the
	 * first delivery.
	 */
	int score;

	/**
	 * Mirrors the persisted quote-updated flag; QuoteButtonClickListener reads it to choose
	 * between the quote dialog and opening the quote link directly.
	 */
	boolean quoteUpdated;

	/**
	 * Top of the score widget in pixels, set during the first layout and passed on by
	 * ScoreButtonClickListener; it stays 0 if a tap comes before layout.
	 */
	int widgetTop = 0;

	/**
	 * Measured width of the segments image in pixels. It sizes the arc and the dial parts, and
	 * addScoreArc relies on it being set before deliver runs.
	 */
	int widgetSize = 0;

	/**
	 * Guards the one-time measuring in ScoreWidgetLayoutListener; it is cleared here and cleared
	 * again there if the measured width is zero.
	 */
	boolean layoutReady;

	/**
	 * Maps the score to its discount percentage as text: score 73 falls in 60 to 79 and returns
	 * "10". Every int lands in one branch, so the empty initial value is never returned.
	 */
	private String getDiscountLabel() {
		String discount = "";
		if (score < SCORE_TIER_2) {
			discount = "0";
		}
		else if (score >= SCORE_TIER_2 && score < SCORE_TIER_3) {
			discount = String.valueOf(DISCOUNT_TIER_2);
		}
		else if (score >= SCORE_TIER_3 && score < SCORE_TIER_4) {
			discount = String.valueOf(DISCOUNT_TIER_3);
		}
		else if (score >= SCORE_TIER_4) {
			discount = String.valueOf(DISCOUNT_TIER_4);
		}
		return discount;
	}

	/**
	 * Builds a new ScoreArc, widgetSize pixels square and centred in the arc layout. Before the
	 * goal it shows rounded miles covered out of rounded threshold miles; after the goal it shows
	 * score out of 100. Any arc already in the layout is handed, together with the new one, to
	 * ScoreArcLayoutListener. Does nothing once the view is gone.
	 */
	private void addScoreArc() {
		if (getView() != null) {
			RelativeLayout arcLayout = (RelativeLayout) getView().findViewById(
					R.id.fragment_home_score_widget_arc_layout);
			View oldArc = null;
			if (arcLayout.getChildCount() > 0) {
				oldArc = arcLayout.getChildAt(0);
			}
			View arc;
			if (!goalReached) {
				arc = new ScoreArc(getActivity(), (int) Math.round(UnitConverter
						.metresToMiles(distanceCovered)),
						(int) Math.round(UnitConverter.metresToMiles(distanceThreshold)),
						widgetSize);
			}
			else {					
				int actualScore = (score > 0) ? score : 0;
				arc = new ScoreArc(getActivity(), actualScore, MAX_SCORE, widgetSize);
			}
			arcLayout.addView(arc);
			RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(widgetSize, widgetSize);
			rlParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			arc.setLayoutParams(rlParam);

			arc.getViewTreeObserver().addOnGlobalLayoutListener(
					new ScoreArcLayoutListener(this, arc, arcLayout, oldArc));

		}
	}

	/**
	 * Must run after onCreateView because it calls getView() without a null check. The listener
	 * fires on the next global layout and carries the setup on from there.
	 */
	private void setupWidgetLayout() {
		layoutReady = false;
		View v = getView().findViewById(R.id.fragment_home_score_widget_segments_imageview);
		ViewTreeObserver vto = v.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ScoreWidgetLayoutListener(this, v));

	}

	private void setupScoreButton() {
		getView().findViewById(R.id.fragment_home_score_widget_score_button_layout)
		.setOnClickListener(new ScoreButtonClickListener(this));

	}

	/**
	 * Shows the discount dialog only for scores of 40 or more. Scores from 40 to 79 share one
	 * message template with 5 or 10 percent, and 80 and above uses another with 20. The title
	 * carries the threshold rounded to miles. The dialog targets this fragment, so its result
	 * arrives in onAlertResultWithData.
	 */
	void showQuoteDialog() {
		int discountMiles = (int) Math.round(UnitConverter.metresToMiles(distanceThreshold));
		String quoteTitle = getString(R.string.dialog_home_discount_title,
				String.valueOf(discountMiles));
		String quoteMessage = "";
		String quoteButtonText = getString(R.string.dialog_home_discount_button_text_discount);

		if (score >= SCORE_TIER_2) {
			if (score >= SCORE_TIER_2 && score < SCORE_TIER_3) {
				quoteMessage = getString(R.string.dialog_home_discount_body_5_10, score, MAX_SCORE,
						DISCOUNT_TIER_2);
			}
			else if (score >= SCORE_TIER_3 && score < SCORE_TIER_4) {
				quoteMessage = getString(R.string.dialog_home_discount_body_5_10, score, MAX_SCORE,
						DISCOUNT_TIER_3);
			}
			else if (score >= SCORE_TIER_4) {
				quoteMessage = getString(R.string.dialog_home_discount_body_15_20, score,
						MAX_SCORE, DISCOUNT_TIER_4);
			}
			// deliver() calls this inside onLoadFinished, where only a commit that allows state
			// loss may add a fragment.
			getFragmentManager().beginTransaction().add(AlertDialogFragment.newInstanceWithTarget(
					QUOTE_DIALOG_TAG, quoteTitle, quoteMessage, quoteButtonText, true, "", this),
					QUOTE_DIALOG_TAG).commitAllowingStateLoss();
		}
	}

	/**
	 * Opens the stored quote URL in a viewer after the scheme step below. When the URL is blank it
	 * shows an alert with no positive button instead.
	 */
	void openQuoteLink() {
		String quoteUrl = UserDataHelper.getQuoteUrl(getActivity());
		// Check if a non-blank URL has protocol, and prepend if not
		if (!StreamUtils.isBlank(quoteUrl) && !(quoteUrl.startsWith("http://") || quoteUrl.startsWith("https://"))) {
			quoteUrl = "http://" + quoteUrl;
		}
		if (!StreamUtils.isBlank(quoteUrl)) {
			Intent quoteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(quoteUrl));
			startActivity(quoteIntent);
		}
		else {
			AlertDialogFragment.newInstanceNoPositive(null,
					getString(R.string.dialog_home_no_quote_url_title),
					getString(R.string.dialog_home_no_quote_url_text), false).show(
					getFragmentManager(), null);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupWidgetLayout();
		setupScoreButton();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 50 is the one onAlertResultWithData uses for the discount form; other codes
		// go straight to the superclass. A missing Intent counts as failure. The flag is committed
		// before the link opens, so later deliveries see it.
		if (requestCode == 50) {
			if (data != null && data.getBooleanExtra("updated_success", false)) {
				preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
				preferences.edit().putBoolean(QUOTE_UPDATED_KEY, true).commit();
				quoteUpdated = true;
				openQuoteLink();
			}
			else {
				preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
				preferences.edit().putBoolean(QUOTE_UPDATED_KEY, false).commit();
				quoteUpdated = false;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs when the journeys loader finishes. It ignores the result object and re-reads the totals
	 * from JourneyStore and UserDataHelper. The whole body is skipped if the view is gone.
	 */
	@Override
	public void deliver(ArrayListPair result) {
		if (getView() != null) {

			// Create the score arc

			distanceThreshold = getResources().getInteger(R.integer.distance_threshold);
			distanceCovered = JourneyStore.totalDistance(getActivity());
			// Capping at the threshold keeps the arc's value at most its maximum. goalReached is
			// then true exactly when the covered distance reached or passed the threshold.
			distanceCovered = (distanceCovered > distanceThreshold) ? distanceThreshold : distanceCovered;
			goalReached = distanceCovered >= distanceThreshold;

			double _score = UserDataHelper.getScore(getActivity());
			// The stored score is multiplied by 100 and rounded, so 0.734 becomes 73; any negative
			// value becomes 0.
			score = (_score < 0) ? 0 : (int) Math.round(_score * MAX_SCORE);

			int discountMiles = (int) Math.round(UnitConverter.metresToMiles(distanceThreshold));

			addScoreArc();
			String blurb = null;

			preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			quoteUpdated = preferences.getBoolean(QUOTE_UPDATED_KEY, false);
			quoteDialogShown = preferences.getBoolean(QUOTE_SHOWN_KEY, false);
			demoDialogShown = preferences.getBoolean(DEMO_SHOWN_KEY, false);

			TextView blurbView = (TextView) getView().findViewById(
					R.id.fragment_home_score_blurb_textview);

			// With a threshold of 0, distance is also 0 and goalReached is true, so the goal
			// branch below overwrites this welcome text. A negative distance matches no branch and
			// leaves the blurb unchanged.
			if (distanceCovered == 0) {
				blurb = getString(R.string.fragment_home_score_welcome);
			}
			else if (distanceCovered > 0 && !goalReached) {
				// Each side is rounded separately: a threshold of 100 miles with 37.4 miles
				// covered shows 37 covered and 63 remaining.
				int remainingDistanceMiles = discountMiles
						- (int) Math.round(UnitConverter.metresToMiles(distanceCovered));

				blurb = getString(R.string.fragment_home_score_incomplete, String.valueOf(Math
						.round(UnitConverter.metresToMiles(distanceCovered))), String
						.valueOf(remainingDistanceMiles), score, getDiscountLabel());
			}
			if (goalReached) {
				String discount = getDiscountLabel();

				// If the goal is reached with score 0, the quote button is hidden and the no-score
				// text is shown. Scores 1 to 39 get the poor text and the button relabelled for a
				// quote; 40 and above get the full text with the discount.
				if (score > 0) {
					if (score >= SCORE_TIER_2) {
						blurb = getString(R.string.fragment_home_score_complete, discountMiles,
								score, discount);

					}
					else {
						blurb = getString(R.string.fragment_home_score_complete_poor, discountMiles,
								score);
						WTextView wTextView = (WTextView) getView().findViewById(
								R.id.fragment_home_quote_button);
						wTextView
						.setText(getString(R.string.dialog_home_discount_button_text_quote));
					}

					// The shown flag is committed before the dialog is added, so the dialog
					// appears at most once even if another delivery arrives before the user
					// answers.
					if (!quoteDialogShown) {
						preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
						preferences.edit().putBoolean(QUOTE_SHOWN_KEY, true).commit();
						showQuoteDialog();
					}

					getView().findViewById(R.id.fragment_home_quote_button)
					.setVisibility(View.VISIBLE);
					getView().findViewById(R.id.fragment_home_quote_button).setOnClickListener(
							new QuoteButtonClickListener(this));
				}
				else {
					getView().findViewById(R.id.fragment_home_quote_button).setVisibility(View.GONE);
					blurb = getString(R.string.fragment_home_score_no_score, discountMiles);
				}
			}

			if (blurb != null) {
				blurbView.setText(blurb);
			}

			// The demo confirmation is also shown once: the flag is written first, then the dialog
			// is added with a state-loss-tolerant commit from inside the loader callback.
			if (!demoDialogShown) {
				preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
				preferences.edit().putBoolean(DEMO_SHOWN_KEY, true).commit();
				getFragmentManager().beginTransaction().add(ConfirmDialogFragment.newInstance(DIALOG_CONFIRM_TAG,
						getString(R.string.dialogconfirm_demo_title),
						getString(R.string.dialogconfirm_demo_message),
						getString(R.string.dialogconfirm_demo_positive),
						getString(R.string.dialogconfirm_demo_negative)),
						DIALOG_CONFIRM_TAG).commitAllowingStateLoss();

			}
		}

	}

	/**
	 * Any result from the quote dialog, positive or not, opens the discount request form. Request
	 * code 50 ties the reply to onActivityResult.
	 */
	@Override
	public void onAlertResultWithData(String tag, boolean result, Object passedData) {
		if (tag == QUOTE_DIALOG_TAG) {
			Intent quoteIntent = new Intent(getActivity(), ActivityRegister.class);
			quoteIntent.putExtra("form_layout_type",
					FormLayoutType.DISCOUNT_REQUEST);
			startActivityForResult(quoteIntent, 50);
		}

	}

	@Override
	public void onConfirmResult(String tag, boolean result) {
		// Do nothing!
	}
}
