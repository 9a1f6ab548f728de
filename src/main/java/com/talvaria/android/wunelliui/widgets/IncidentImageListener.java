/*
 * Callbacks from WIncidentImage when a photo loads, or when capture or removal is requested.
 */
package com.talvaria.android.wunelliui.widgets;

public interface IncidentImageListener {
	public void onPhotoLoaded();
	public void onPhotoCaptureRequested(final int incidentID);
	public void onPhotoRemoveRequested(final int incidentID);
	
} // -- END INTERFACE
