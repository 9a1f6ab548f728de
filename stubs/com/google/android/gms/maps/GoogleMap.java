// Stand-in for Play Services' GoogleMap. Draws nothing: keeps the polylines, markers, last camera
// update and map type it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	// Stand-in for Play Services' GoogleMap.CancelableCallback.
	public interface CancelableCallback {

		void onFinish();

		void onCancel();
	}

	public final List<PolylineOptions> polylines = new ArrayList<>();
	public final List<Marker> markers = new ArrayList<>();
	public CameraUpdate camera;
	public int mapType = 1;
	private final UiSettings uiSettings = new UiSettings();

	/** Adds a polyline. */
	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	/** Adds a marker. */
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	/** Moves the camera. */
	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	/** Animates the camera: the update applies at once and the callback hears it finished. */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		camera = update;
		if (callback != null) {
			callback.onFinish();
		}
	}

	/** Sets the map type. */
	public void setMapType(int type) {
		mapType = type;
	}

	/** Removes all polylines and markers. */
	public void clear() {
		polylines.clear();
		markers.clear();
	}

	/** @return the UI settings */
	public UiSettings getUiSettings() {
		return uiSettings;
	}
}
