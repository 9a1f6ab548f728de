// Stand-in for Play Services' UiSettings: keeps the flags it is given.
package com.google.android.gms.maps;

public class UiSettings {

	public boolean zoomControlsEnabled = true;
	public boolean myLocationButtonEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
