/*
 * Static helpers that start the league-stats service and the global-league-table service from a
 * Context. No extras and no result receiver are attached to either intent.
 */
package com.talvaria.android.vulcan.league;

import android.content.Context;
import android.content.Intent;

public class LeagueServiceLauncher {

	public static void startLeagueStats(Context c){
		c.startService(new Intent(c, ServiceGetLeague.class));
	}
	
	public static void startGlobalLeagueTable(Context c){
		c.startService(new Intent(c, ServiceGetGlobalLeagueTable.class));
	}
	
}
