/*
 * Handles the quote button. Before the form has succeeded and at a score of 40 or more it shows
 * the discount dialog; otherwise it opens the quote link.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

class QuoteButtonClickListener implements View.OnClickListener {

	final HomeFragment home;
	
	QuoteButtonClickListener(HomeFragment home) {
		this.home = home;
	}
	@Override
	public void onClick(View v) {
		if (!home.quoteUpdated && home.score >= 40) {
			home.showQuoteDialog();
		}
		else {
			home.openQuoteLink();
		}
	}

}
