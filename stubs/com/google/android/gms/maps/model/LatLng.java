// Stand-in for Play Services' LatLng; a and b are the shortened names of latitude and longitude.
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;
	public final double a;
	public final double b;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.a = latitude;
		this.b = longitude;
	}
}
