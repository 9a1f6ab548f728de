// Stand-in for Play Services' PolylineOptions: keeps what it is given.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

	public final List<LatLng> points = new ArrayList<>();
	/**
	 * Defaults are 0 here; the library's are width 10 and opaque black.
	 */
	public float width;
	public int color;

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}
}
