/*
 * Shows the user's national, county and friend rankings and national average for four periods,
 * lifetime, month, week and today, each in a collapsible section. onResume restarts a CursorLoader
 * over ProviderLeagues.ALL_URI; onLoadFinished hands the cursor to populateLeagues, which sends
 * each row to showLeagueScores, where league_id 1 to 4 picks the section to write. The header
 * listeners call selectTab, which keeps at most one section expanded and records it in
 * selectedTab.
 */
package com.talvaria.android.morethan.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvaria.android.morethan.LeagueViewToggler;
import com.talvaria.android.morethan.R;
import com.talvaria.android.vulcan.sqlite.ProviderLeagues;
import com.talvaria.android.wunelliui.widgets.WTextView;

public class LeagueTableFragment extends Fragment implements
		android.support.v4.app.LoaderManager.LoaderCallbacks {

	/**
	 * Loader id; onCreateLoader(int, Bundle) and populateLeagues only handle this value, and any other id
	 * yields a null loader and no update.
	 */
	private static final int LOADER_LEAGUES = 1;

	/**
	 * Header and content fields are filled in onActivityCreated; bindTabClicks and selectTab need
	 * them non-null.
	 */
	LinearLayout lifetimeHeader;
	LinearLayout monthHeader;
	LinearLayout thisWeekHeader;
	LinearLayout todayHeader;
	
	LinearLayout lifetimeContent;
	LinearLayout monthContent;
	LinearLayout thisWeekContent;
	LinearLayout todayContent;
	
	/**
	 * Ids 1 to 4 match the literals the four header listeners pass and, in the same order, the
	 * league_id values showLeagueScores handles.
	 */
	final int TAB_LIFETIME = 1;
	final int TAB_MONTH = 2;
	final int TAB_WEEK = 3;
	final int TAB_TODAY = 4;
	
	/**
	 * 0 means no section is expanded; it starts there and returns there when the open tab is
	 * tapped again.
	 */
	int selectedTab = 0;
	
	@Override
	public void onResume() {
		super.onResume();
		// The id passed here must equal LOADER_LEAGUES so the loader created in onCreateLoader(int, Bundle) is
		// the one populateLeagues accepts.
		getLoaderManager().restartLoader(LOADER_LEAGUES, null, this);
	}
	
	/**
	 * Converts a raw total into its formatted equivalent, for example: 999 = 999, 6270 = 6.2k, 1200000 = 1m+
	 */
	private static String formatCount(double count) {
		// Truncates to thousands with one decimal by integer division: for 6299, 6299 / 100 is 62,
		// then 6.2, so the result is 6.2k, not rounded up to 6.3k.
		long alltimeTotal = (long)count;
		
		boolean hasDecimalPlaces = false;
		double exactDisplayed = (double)(alltimeTotal / 100);
		exactDisplayed /= 10;
		
		// hasDecimalPlaces is true when the tenths digit is zero, which selects the whole-number
		// form: 6000 gives 6.0, so 6k, while 6270 gives 6.2 and keeps its decimal.
		if(((exactDisplayed * 10) % 10) == 0)
			hasDecimalPlaces = true;
		
		// Below 1000 the raw value is printed, truncated to an int; every value from 1000000 up
		// shows the same 1m+ label, so 999999 still reads 999.9k.
		if(count < 1000) {
			return String.valueOf((int)count);
		} else if(count < 1000000) {
			if(hasDecimalPlaces) {
				return String.valueOf((int)exactDisplayed) + "k";
			} else {
				return String.valueOf(exactDisplayed) + "k";
			}
		} else {
			return "1m+";
		}
	}
	
	private void showLeagueScores(int leagueId, int nationalRank, int countyRank, int buddyRank, double nationalAvg, int buddyTotal, int nationalTotal, int countyTotal) {
		// The fraction becomes a rounded percentage, so 0.456 shows as 46%; a result of 0 or less,
		// including averages under 0.005, shows a dash.
		int nationalAveragePercentage = (int)Math.round((nationalAvg * 100));
		
		String nationalAverageString = " - ";
		if(nationalAveragePercentage > 0)
			nationalAverageString = String.valueOf(nationalAveragePercentage) + "%";
		
		String nationalString = " - ";
		// A rank of 0 or less shows a dash; otherwise it is rank over formatted total, so rank 12
		// of 6270 reads 12/6.2k.
		if(nationalRank > 0)
			nationalString = String.valueOf(nationalRank) + "/" + formatCount(nationalTotal);
		
		String countyString = " - ";
		if(countyRank > 0)
			countyString = String.valueOf(countyRank) + "/" + formatCount(countyTotal);
		
		String buddyString = " - ";
		if(buddyRank > 0)
			buddyString = String.valueOf(buddyRank) + "/" + formatCount(buddyTotal);
		
		// league_id selects the period's four text views; any id outside 1 to 4 writes nothing.
		switch(leagueId) {
		case 1:
			(((WTextView)getView().findViewById(R.id.fragment_leagues_lifetime_score_national)))
				.setText(nationalString);
			(((WTextView)getView().findViewById(R.id.fragment_leagues_lifetime_score_county)))
				.setText(countyString);
			(((WTextView)getView().findViewById(R.id.fragment_leagues_lifetime_score_buddy)))
				.setText(buddyString);
			(((WTextView)getView().findViewById(R.id.fragment_leagues_lifetime_score_nationalavg)))
				.setText(nationalAverageString);
			break;
		case 2:
			(((WTextView)getView().findViewById(R.id.fragment_leagues_month_score_national)))
				.setText(nationalString);
			(((WTextView)getView().findViewById(R.id.fragment_leagues_month_score_county)))
				.setText(countyString);
			(((WTextView)getView().findViewById(R.id.fragment_leagues_month_score_buddy)))
				.setText(buddyString);
			(((WTextView)getView().findViewById(R.id.fragment_leagues_month_score_nationalavg)))
				.setText(nationalAverageString);
			break;
		case 3:
			(((WTextView)getView().findViewById(R.id.fragment_leagues_week_score_national)))
				.setText(nationalString);
			(((WTextView)getView().findViewById(R.id.fragment_leagues_week_score_county)))
				.setText(countyString);
			(((WTextView)getView().findViewById(R.id.fragment_leagues_week_score_buddy)))
				.setText(buddyString);
			(((WTextView)getView().findViewById(R.id.fragment_leagues_week_score_nationalavg)))
				.setText(nationalAverageString);
			break;
		case 4:
			(((WTextView)getView().findViewById(R.id.fragment_leagues_today_score_national)))
				.setText(nationalString);
			(((WTextView)getView().findViewById(R.id.fragment_leagues_today_score_county)))
				.setText(countyString);
			(((WTextView)getView().findViewById(R.id.fragment_leagues_today_score_buddy)))
				.setText(buddyString);
			(((WTextView)getView().findViewById(R.id.fragment_leagues_today_score_nationalavg)))
				.setText(nationalAverageString);
			break;
		}
	}
	
	private void bindTabClicks() {
		lifetimeHeader.setOnClickListener(new LifetimeTabClickListener(this));
		monthHeader.setOnClickListener(new MonthTabClickListener(this));
		thisWeekHeader.setOnClickListener(new WeekTabClickListener(this));
		todayHeader.setOnClickListener(new TodayTabClickListener(this));
	}

	void selectTab(int tabToShow) {
		// Selecting the open tab again collapses all tabs
		if(selectedTab == tabToShow) {
			tabToShow = 0;
			selectedTab = 0;
		}
		
		// Each case expands one section and collapses the other three, so at most one is open; 0
		// and any unknown id collapse all four.
		switch(tabToShow) {
		case TAB_LIFETIME:
			LeagueViewToggler.expand(lifetimeContent);
			LeagueViewToggler.collapse(monthContent);
			LeagueViewToggler.collapse(thisWeekContent);
			LeagueViewToggler.collapse(todayContent);
			break;
		case TAB_MONTH:
			LeagueViewToggler.collapse(lifetimeContent);
			LeagueViewToggler.expand(monthContent);
			LeagueViewToggler.collapse(thisWeekContent);
			LeagueViewToggler.collapse(todayContent);
			break;
		case TAB_WEEK:
			LeagueViewToggler.collapse(lifetimeContent);
			LeagueViewToggler.collapse(monthContent);
			LeagueViewToggler.expand(thisWeekContent);
			LeagueViewToggler.collapse(todayContent);
			break;
		case TAB_TODAY:
			LeagueViewToggler.collapse(lifetimeContent);
			LeagueViewToggler.collapse(monthContent);
			LeagueViewToggler.collapse(thisWeekContent);
			LeagueViewToggler.expand(todayContent);
			break;
		default:
			LeagueViewToggler.collapse(lifetimeContent);
			LeagueViewToggler.collapse(monthContent);
			LeagueViewToggler.collapse(thisWeekContent);
			LeagueViewToggler.collapse(todayContent);
			break;
		}
		
		// After a reselect tabToShow is already 0, so 0 is stored and the next tap on that header
		// expands it again.
		selectedTab = tabToShow;
	}
	
	@Override
	public android.support.v4.content.Loader onCreateLoader(int loaderId, Bundle args) {
		android.support.v4.content.Loader result = null;
		
		switch(loaderId) {
		case LOADER_LEAGUES:
			// Queries every row of ProviderLeagues.ALL_URI with no projection, filter or sort;
			// populateLeagues then reads the league_* columns from this cursor by name.
			result = new android.support.v4.content.CursorLoader(getActivity(), ProviderLeagues.ALL_URI, null, null, null, null);
			break;
		}
		
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_league_table, container, false);
		
		return root;
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader loader) {
		
	}
	
	public void populateLeagues(android.support.v4.content.Loader loader, Cursor leagues) {
		// getView() is null before onCreateView and after the view is destroyed; cursors arriving
		// then are dropped.
		if(getView() != null) {
			switch(loader.getId()) {
			case LOADER_LEAGUES:
				if((leagues != null) && (leagues.moveToFirst())) {
					// Every row is shown; if two rows share a league_id, the later row's values
					// overwrite the earlier ones in that section.
					while(leagues.isAfterLast() == false) {
						showLeagueScores
						((leagues.getInt(leagues.getColumnIndex("league_id")))
						,(leagues.getInt(leagues.getColumnIndex("league_national_ranking")))
						,(leagues.getInt(leagues.getColumnIndex("league_county_ranking")))
						,(leagues.getInt(leagues.getColumnIndex("league_friend_ranking")))
						,(leagues.getDouble(leagues.getColumnIndex("league_national_average")))
						,(leagues.getInt(leagues.getColumnIndex("league_friend_total")))
						,(leagues.getInt(leagues.getColumnIndex("league_national_total")))
						,(leagues.getInt(leagues.getColumnIndex("league_county_total"))));
						
						leagues.moveToNext();
					}
				}
				break;
			}
		}
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
		// The only loader created is a CursorLoader, so the untyped data is cast to Cursor.
		populateLeagues(loader, (Cursor) data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Views are looked up once the layout from onCreateView exists; listeners are then bound,
		// and selectTab(0) collapses every section since selectedTab is also 0 here.
		lifetimeHeader = ((LinearLayout)getView().findViewById(R.id.fragment_leagues_lifetime_header));
		monthHeader = ((LinearLayout)getView().findViewById(R.id.fragment_leagues_month_header));
		thisWeekHeader = ((LinearLayout)getView().findViewById(R.id.fragment_leagues_thisweek_header));
		todayHeader = ((LinearLayout)getView().findViewById(R.id.fragment_leagues_today_header));

		lifetimeContent = ((LinearLayout)getView().findViewById(R.id.fragment_leagues_lifetime_content));
		monthContent = ((LinearLayout)getView().findViewById(R.id.fragment_leagues_month_content));
		thisWeekContent = ((LinearLayout)getView().findViewById(R.id.fragment_leagues_thisweek_content));
		todayContent = ((LinearLayout)getView().findViewById(R.id.fragment_leagues_today_content));
		
		bindTabClicks();
		
		selectTab(0);
	}
}
