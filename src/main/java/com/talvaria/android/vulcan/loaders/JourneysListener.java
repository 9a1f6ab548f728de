/*
 * Receives the pair of journey lists that JourneysLoader delivers after both queries finish.
 */
package com.talvaria.android.vulcan.loaders;

import com.talvaria.android.vulcan.dataobjects.ArrayListPair;

public interface JourneysListener {
	public void deliver(ArrayListPair journeys);
}
