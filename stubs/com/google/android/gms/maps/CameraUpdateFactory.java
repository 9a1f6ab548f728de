// Stand-in for Play Services' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	public static CameraUpdate scrollBy(float xPixel, float yPixel) {
		CameraUpdate update = new CameraUpdate();
		update.scrollX = xPixel;
		update.scrollY = yPixel;
		return update;
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		CameraUpdate update = new CameraUpdate();
		update.target = latLng;
		update.zoom = zoom;
		return update;
	}

	/** newLatLngBounds with the map's size given */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		CameraUpdate update = new CameraUpdate();
		update.bounds = bounds;
		update.width = width;
		update.height = height;
		update.padding = padding;
		return update;
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		// Records width and height as 0; Play Services uses the map's laid-out size instead.
		return newLatLngBounds(bounds, 0, 0, padding);
	}
}
