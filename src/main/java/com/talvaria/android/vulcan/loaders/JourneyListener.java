/*
 * Receives the JourneyDetails that JourneyLoader assembles once all requested parts have loaded.
 */
package com.talvaria.android.vulcan.loaders;

import com.talvaria.android.vulcan.dataobjects.JourneyDetails;

public interface JourneyListener {
	public void deliver(JourneyDetails journey);
}
