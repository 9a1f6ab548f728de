// Stand-in for Play Services' Marker.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

	public final MarkerOptions options;
	private final List<Marker> map;

	/** @param map the map's marker list, which the marker leaves on removal */
	public Marker(List<Marker> map, MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	/** Removes the marker from the map. */
	public void remove() {
		map.remove(this);
	}
}
