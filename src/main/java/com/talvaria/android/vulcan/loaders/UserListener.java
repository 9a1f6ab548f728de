/*
 * Receives the score record that UserLoader fills from the first cursor row.
 */
package com.talvaria.android.vulcan.loaders;

import com.talvaria.android.vulcan.dataobjects.MetricRecord;

public interface UserListener {
	public void deliver(MetricRecord user);
}
