/*
 * Receives the single incident record from IncidentLoader, or null when none could be read.
 */
package com.talvaria.android.vulcan.loaders;

import com.talvaria.android.vulcan.dataobjects.DetailRecord;

public interface IncidentListener {
	public void deliver(DetailRecord incident);
}
