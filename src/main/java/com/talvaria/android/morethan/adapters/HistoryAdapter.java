/*
 * Backs a list of journey history rows. The adapter keeps its own list of HistoryItem objects and
 * overrides getCount and getItem to read that list. setItems replaces the list's contents and
 * notifies the list view. getView inflates a row once, keeps its four text views in a
 * HistoryViewHolder stored as the row's tag, and fills them from the item at that position.
 */
package com.talvaria.android.morethan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talvaria.android.morethan.R;
import com.talvaria.android.wunelliui.widgets.WTextView;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter {
	
	//Inflater
	private LayoutInflater inflater;

	/**
	 * The only storage the overridden getCount and getItem read. Items added through
	 * ArrayAdapter's own methods would not be counted, so data must come in through setItems.
	 */
	private ArrayList <HistoryItem> items;
	
	public HistoryAdapter(Context context){
		super(context, R.layout.fragment_history_list_item);
		items = new ArrayList<HistoryItem>();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public HistoryItem getHistoryItem(int position){
		return items.get(position);
	}
	
	/**
	 * Copies the entries into the adapter's own list. Later changes to the caller's list do not
	 * show until setItems is called again. A null argument fails on the loop.
	 */
	public void setItems(ArrayList<HistoryItem> items){
		
		this.items.clear();
		
		// Add the items
		for(HistoryItem item : items){
			this.items.add(item);
		}
		
		// Without this call the list view would keep drawing the old rows and the old count.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount(){
		return items.size();
	}
	
	@Override
	public Object getItem(int position){
		return getHistoryItem(position);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent){
		
		//ViewHolder class
		HistoryViewHolder holder = new HistoryViewHolder();

		// A new row gets a freshly filled holder. On a recycled row the holder made above is
		// replaced by the one already stored in the tag.
		if(view == null){
			
			//Inflate the view
			view = inflater.inflate(R.layout.fragment_history_list_item, null);
			
			//bind ui
			holder.locationView = (WTextView)view.findViewById(R.id.listitem_history_listitem_location_textview);
			holder.dateTimeView = (WTextView)view.findViewById(R.id.listitem_history_listitem_datetime_textview);
			holder.journeyTimeView = (WTextView)view.findViewById(R.id.listitem_history_listitem_journeytime_textview);
			holder.distanceView = (WTextView)view.findViewById(R.id.listitem_history_listitem_distance_textview);
			
			//Set the location view
			holder.locationView.setText((items.get(position)).getLocation());
			holder.dateTimeView.setText((items.get(position)).getDateTime());
			holder.journeyTimeView.setText((items.get(position)).getJourneyTime());
			holder.distanceView.setText((items.get(position)).getDistance());

		}
		else{
			
			// Depends on every row returned earlier having had its holder set as the tag before it
			// was returned.
			holder = (HistoryViewHolder)view.getTag();
			holder.locationView.setText((items.get(position)).getLocation());
			holder.dateTimeView.setText((items.get(position)).getDateTime());
			holder.journeyTimeView.setText((items.get(position)).getJourneyTime());
			holder.distanceView.setText((items.get(position)).getDistance());
		}

		// Runs on both paths, so a row that is reused later always carries its holder.
		view.setTag(holder);
		
		return view;
		
	}
}
