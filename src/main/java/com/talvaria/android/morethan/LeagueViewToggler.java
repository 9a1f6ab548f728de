package com.talvaria.android.morethan;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Opens and closes the league table's score panels.
 */
public class LeagueViewToggler {

	public static void expand(LinearLayout content) {
		content.setVisibility(View.VISIBLE);
	}

	public static void collapse(LinearLayout content) {
		content.setVisibility(View.GONE);
	}
}
