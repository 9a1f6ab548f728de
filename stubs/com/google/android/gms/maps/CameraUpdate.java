// Stand-in for Play Services' CameraUpdate: holds the values its factory (CameraUpdateFactory) was
// given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {

	public LatLng target;
	public float zoom;
	public LatLngBounds bounds;
	public int width;
	public int height;
	public int padding;
	public float scrollX;
	public float scrollY;
}
