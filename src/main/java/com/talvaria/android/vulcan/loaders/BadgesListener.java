/*
 * Receives the list of badge records that BadgesLoader builds from its cursor.
 */
package com.talvaria.android.vulcan.loaders;

import java.util.ArrayList;

public interface BadgesListener {
	public void deliver(ArrayList badges);
}
