// Stand-in for Play Services' LatLngBounds; a and b are the shortened names of southwest and
// northeast.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public final LatLng a;
	public final LatLng b;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.a = southwest;
		this.b = northeast;
	}
}
