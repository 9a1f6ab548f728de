// Stand-in for Play Services' Marker (shortened name l).
package com.google.android.gms.maps.model;

import java.util.List;

public final class l {

	public final MarkerOptions options;
	private final List<l> map;

	/** @param map the map's marker list, which the marker leaves on removal */
	public l(List<l> map, MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	/** Removes the marker from the map. */
	public void a() {
		map.remove(this);
	}
}
