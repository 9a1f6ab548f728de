// Stand-in for Play Services' CameraUpdateFactory (shortened name b).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class b {

	/** scrollBy */
	public static CameraUpdate a(float xPixel, float yPixel) {
		CameraUpdate update = new CameraUpdate();
		update.scrollX = xPixel;
		update.scrollY = yPixel;
		return update;
	}

	/** newLatLngZoom */
	public static CameraUpdate a(LatLng latLng, float zoom) {
		CameraUpdate update = new CameraUpdate();
		update.target = latLng;
		update.zoom = zoom;
		return update;
	}

	/** newLatLngBounds with the map's size given */
	public static CameraUpdate a(LatLngBounds bounds, int width, int height, int padding) {
		CameraUpdate update = new CameraUpdate();
		update.bounds = bounds;
		update.width = width;
		update.height = height;
		update.padding = padding;
		return update;
	}

	/** newLatLngBounds */
	public static CameraUpdate a(LatLngBounds bounds, int padding) {
		return a(bounds, 0, 0, padding);
	}
}
