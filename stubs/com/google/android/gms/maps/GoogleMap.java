// Stand-in for Play Services' GoogleMap. Draws nothing: keeps the polylines, markers, last camera
// update and map type it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.l;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public final List<PolylineOptions> polylines = new ArrayList<>();
	public final List<l> markers = new ArrayList<>();
	public CameraUpdate camera;
	public int mapType = 1;
	private final UiSettings uiSettings = new UiSettings();

	/** Adds a polyline. */
	public void a(PolylineOptions options) {
		polylines.add(options);
	}

	/** Adds a marker. */
	public l a(MarkerOptions options) {
		l marker = new l(markers, options);
		markers.add(marker);
		return marker;
	}

	/** Moves the camera. */
	public void a(CameraUpdate update) {
		camera = update;
	}

	/** Animates the camera: the update applies at once and the callback hears it finished. */
	public void a(CameraUpdate update, int durationMs, q callback) {
		camera = update;
		if (callback != null) {
			callback.a();
		}
	}

	/** Sets the map type. */
	public void a(int type) {
		mapType = type;
	}

	/** Removes all polylines and markers. */
	public void f() {
		polylines.clear();
		markers.clear();
	}

	/** @return the UI settings */
	public UiSettings m() {
		return uiSettings;
	}
}
