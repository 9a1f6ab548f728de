/*
 * Caches the four text views of one history row, so HistoryAdapter can refill a recycled row
 * without looking up each view again.
 */
package com.talvaria.android.morethan.adapters;

import com.talvaria.android.wunelliui.widgets.WTextView;

class HistoryViewHolder {
	
	public WTextView locationView;
	public WTextView dateTimeView;
	public WTextView journeyTimeView;
	public WTextView distanceView;
	
}
