/*
 * Receives the document list that DocumentsLoader builds, with one TierCounts per row.
 */
package com.talvaria.android.vulcan.loaders;

import java.util.ArrayList;

public interface DocumentsListener {
	public void deliver(ArrayList documents);
}
