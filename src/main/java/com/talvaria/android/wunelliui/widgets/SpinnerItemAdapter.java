/*
 * Wraps a spinner's SpinnerAdapter as a ListAdapter so an AlertDialog can list its items. Every
 * row is built by the wrapped adapter's getDropDownView, and a null wrapped adapter behaves as an
 * empty list.
 */
package com.talvaria.android.wunelliui.widgets;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/* package private */ class SpinnerItemAdapter implements ListAdapter, SpinnerAdapter {
	final WCustomSpinner spinner;
	private SpinnerAdapter adapter;
	
	
	public SpinnerItemAdapter(final WCustomSpinner spinner, final SpinnerAdapter adapter) {
		this.spinner = spinner;
		this.adapter = adapter;
	}
	
	
	@Override
	public boolean areAllItemsEnabled() {
		// All rows count as enabled, so every item can be picked in the dialog.
		return true;
	}

	
	@Override
	public int getCount() {
		return (adapter == null) ? 0 : adapter.getCount();
	}

	
	@Override
	public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
		return (adapter == null) ? null : adapter.getDropDownView(position, convertView, parent);
		
	} // -- END getDropDownView

	
	@Override
	public Object getItem(final int position) {
		return (adapter == null) ? null : adapter.getItem(position);
	}

	
	@Override
	public long getItemId(final int position) {
		return (adapter == null) ? -1 : adapter.getItemId(position);
	}

	
	@Override
	public int getItemViewType(final int position) {
		// One view type is enough because getView and getDropDownView both build the drop-down
		// view, so a recycled row can be reused at any position.
		return 0;
	}

	
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		return getDropDownView(position, convertView, parent);
	}

	
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	
	@Override
	public boolean hasStableIds() {
		return (adapter != null) && adapter.hasStableIds();
	}
	
	
	@Override
	public boolean isEmpty() {
		return (getCount() == 0);
	}
	
	
	@Override
	public boolean isEnabled(final int position) {
		return true;
	}
	
	
	@Override
	public void registerDataSetObserver(final DataSetObserver observer) {
		// Observers go straight to the wrapped adapter, so its data changes reach the dialog list;
		// with no adapter nothing is registered.
		if(adapter != null)
			adapter.registerDataSetObserver(observer);
	}
		
	
	@Override
	public void unregisterDataSetObserver(final DataSetObserver observer) {
		if(adapter != null)
			adapter.unregisterDataSetObserver(observer);
	}
	
	
} // -- END CLASS
