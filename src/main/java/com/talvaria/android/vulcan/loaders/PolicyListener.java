/*
 * Receives the policy details record that PolicyLoader fills from the first cursor row.
 */
package com.talvaria.android.vulcan.loaders;

import com.talvaria.android.vulcan.dataobjects.TextRecord;

public interface PolicyListener {
	public void deliver(TextRecord policy);
}
