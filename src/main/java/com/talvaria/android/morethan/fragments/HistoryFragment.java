/*
 * Lists past journeys in a ListView. onActivityCreated builds the formatters, list and adapter,
 * then starts a JourneysLoader that calls deliver with the results. deliver stores the pair, and
 * loadJourneyItems turns its second element into HistoryItem rows. The adapter is then given the
 * shared journeyItems list, which HistoryItemClickListener also reads by position. Only journeys
 * rated 5 whose two numeric values are both above 1 end up in the list.
 */
package com.talvaria.android.morethan.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.adapters.HistoryAdapter;
import com.talvaria.android.morethan.adapters.HistoryItem;
import com.talvaria.android.vulcan.dataobjects.ArrayListPair;
import com.talvaria.android.vulcan.dataobjects.JourneyDetails;
import com.talvaria.android.vulcan.loaders.JourneysListener;
import com.talvaria.android.vulcan.loaders.JourneysLoader;
import com.talvaria.android.wunelliutilities.UnitConverter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class HistoryFragment
	extends Fragment
	implements JourneysListener
{

	/**
	 * Both calendars are reused for every row instead of being allocated per journey; they are
	 * created in onActivityCreated.
	 */
	private Calendar							startCalendar;
	private Calendar							endCalendar;

	private SimpleDateFormat					dateFormat;
	private SimpleDateFormat					timeFormat;

	private DecimalFormat						distanceFormat;

	private ListView							listView;
	ArrayList<HistoryItem>						journeyItems;

	private OnItemClickListener					itemClickListener	= new HistoryItemClickListener(this);

	private HistoryAdapter						adapter;

	private JourneysLoader						loader;

	private ArrayListPair						journeyData;

	/**
	 * dateFormat ends with " - ", so the result is the full start date and time, a dash, then the
	 * end time, for example "... 9:05 - 9:40".
	 */
	private String formatJourneyTimes(long startTimestamp, long endTimestamp)
	{
		startCalendar.setTimeInMillis(startTimestamp);
		startCalendar.setTimeZone(TimeZone.getDefault());
		endCalendar.setTimeInMillis(endTimestamp);
		endCalendar.setTimeZone(TimeZone.getDefault());
		String startPart = dateFormat.format(startCalendar.getTime());
		String endPart = timeFormat.format(endCalendar.getTime()).toLowerCase(Locale.getDefault());
		return startPart + endPart;
	}
	
	private void loadJourneyItems()
	{

		// Clearing first makes each delivery replace the rows rather than append to them.
		journeyItems.clear();
		// This unchecked cast relies on the pair's second element being a list of JourneyDetails.
		ArrayList<JourneyDetails> journeyList = (ArrayList<JourneyDetails>) journeyData.getSecond();
		for (JourneyDetails d : journeyList)
		{
			HistoryItem item = new HistoryItem();
			item.setSynced(true);
			// Journeys with any other rating are skipped entirely.
			if (d.getRating() == 5)
			{
				item.setTimestamp(d.getId());
				item.setUploaded(true);
				item.setDateTime(formatJourneyTimes(d.getStartTime(), d.getEndTime()));
				// The end label falls back to the start label, and the code is preferred over the
				// tag.
				String endLabel = (d.getEndLabel() != null) ? d.getEndLabel() : d.getStartLabel();
				String journeyTag = (d.getCode() != null) ? d.getCode() : d.getTag();
				item.setLocation(getString(R.string.dialog_history_location_to,
					new Object[] { endLabel, journeyTag }));
				if (d.getDistance() > 1)
				{
					// getDistance is truncated to an int and formatted as a number of seconds. A
					// value of 1 or less instead shows " - " and marks the item unsynced, which
					// drops it below.
					CharSequence durationLabel = formatDuration((int) d.getDistance());
					String journeyTime = getString(R.string.dialog_history_recorded_time,
						new Object[] { durationLabel });
					item.setJourneyTime(journeyTime);
				}
				else
				{
					item.setJourneyTime(" - ");
					item.setSynced(false);
				}
				if (d.getAverageSpeed() > 1)
				{
					// getAverageSpeed is converted with metresToMiles and shown as the distance.
					// The "#,##0.0" pattern gives one decimal with grouping, so 1234.56 becomes
					// "1,234.6".
					String journeyDistance = getString(
						R.string.dialog_history_recorded_miles,
						new Object[] { distanceFormat.format(UnitConverter
							.metresToMiles(d.getAverageSpeed())) })
						+ " "
						+ getString(R.string.distance_unit_miles);
					item.setDistance(journeyDistance);
				}
				else
				{
					item.setDistance(" - ");
					item.setSynced(false);
				}
				// Only items that passed both checks are kept, so every row in journeyItems has
				// getSynced() true.
				if (item.getSynced())
				{
					journeyItems.add(item);
				}
			}
		}
		
	}

	/**
	 * Seconds are dropped once the total reaches a minute. For example, 45 gives "45" plus the
	 * seconds unit, 150 gives 2 minutes, and 3720 gives 62 total minutes, shown as 1 hour and 2
	 * minutes.
	 */
	private String formatDuration(int pSeconds)
	{

		String hours = getString(R.string.time_unit_hours);
		String minutes = getString(R.string.time_unit_minutes);
		String seconds = getString(R.string.time_unit_seconds);
		
		String formattedDuration;
		
		if (pSeconds == 0)
		{
			formattedDuration = "0" + seconds;
		}
		else if (pSeconds < 60)
		{
			formattedDuration = pSeconds + seconds;
		}
		else
		{
			int totalMinutes = pSeconds / 60;
			if (totalMinutes < 60)
			{
				formattedDuration = totalMinutes + minutes;
			}
			else
			{
				int minutes2 = totalMinutes % 60;
				int hours2 = (totalMinutes / 60) % 60;
				formattedDuration = hours2 + hours + " " + minutes2 + minutes;
			}
		}
		return formattedDuration;
		
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
		Bundle pSavedInstanceState)
	{
		return pInflater.inflate(R.layout.fragment_history, pContainer, false);
	}

	@Override
	public void onAttach(Activity pActivity)
	{
		super.onAttach(pActivity);
	}

	@Override
	public void deliver(ArrayListPair pJourneys)
	{
		// Needs onActivityCreated to have run, since the adapter, calendars and formats are
		// created there.
		journeyData = pJourneys;
		loadJourneyItems();
		// The adapter is handed the same list object that is cleared and refilled on each
		// delivery.
		adapter.setItems(journeyItems);
	}

	@Override
	public void onActivityCreated(Bundle pSavedInstanceState)
	{
		super.onActivityCreated(pSavedInstanceState);
		
		journeyItems = new ArrayList<HistoryItem>();
		
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		
		dateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy H:mm - ", Locale.getDefault());
		timeFormat = new SimpleDateFormat("H:mm", Locale.getDefault());
		
		distanceFormat = new DecimalFormat("#,##0.0");
		
		listView = (ListView) getView().findViewById(R.id.fragment_journeys_list);
		// ListView shows the empty view whenever the adapter has no items, including when every
		// journey was filtered out.
		listView.setEmptyView(getView().findViewById(R.id.empty_history_list));
		listView.setOnItemClickListener(itemClickListener);
		adapter = new HistoryAdapter(getActivity());
		listView.setAdapter(adapter);
		
		// The loader is created last, so the formatters and adapter exist before any delivery.
		loader = new JourneysLoader(getActivity(), this);
		loader.load();
		
	}
	
}
