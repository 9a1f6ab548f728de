/*
 * Handles taps on history rows by reading the HistoryItem at the same position in the fragment's
 * journeyItems. A synced item opens ActivityJourney with its timestamp as the journey_id extra.
 * Any other item gets an alert, shown through the fragment's child manager, with the
 * journey-removed title and JourneyStore's feedback text for that timestamp.
 */
package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.talvaria.android.morethan.ActivityJourney;
import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.adapters.HistoryItem;
import com.talvaria.android.vulcan.journeys.JourneyStore;
import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;

class HistoryItemClickListener
implements OnItemClickListener
{

	final HistoryFragment historyFragment;

	HistoryItemClickListener(HistoryFragment historyFragment)
	{
		this.historyFragment = historyFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pId)
	{

		// A click with no row view is ignored.
		if (pView != null)
		{
			// The position is used directly as an index into journeyItems, which relies on the
			// adapter showing that list in the same order.
			HistoryItem item = (HistoryItem) historyFragment.journeyItems.get(pPosition);
			if (item.getSynced())
			{
				Intent intent = new Intent(historyFragment.getActivity(), ActivityJourney.class);
				intent.putExtra("journey_id", item.getTimestamp());
				historyFragment.startActivity(intent);
			}
			else
			{
				AlertDialogFragment.newInstanceWithTarget(null,
					historyFragment.getString(R.string.fragment_history_journey_removed),
					JourneyStore.getFeedbackText(historyFragment.getActivity(), item.getTimestamp()),
					historyFragment.getString(R.string.dialogalert_btn_ok), false, null, historyFragment)
					.show(historyFragment.getChildFragmentManager(), null);
			}
		}
		
	}

}
