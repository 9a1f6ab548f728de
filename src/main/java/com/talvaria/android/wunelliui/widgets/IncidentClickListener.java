/*
 * Forwards clicks on a WIncidentImage to its onPhotoClicked, which requests capture or removal
 * depending on whether a photo is shown.
 */
package com.talvaria.android.wunelliui.widgets;

import android.view.View;

class IncidentClickListener implements View.OnClickListener {
	final WIncidentImage incidentImage;
	
	IncidentClickListener(final WIncidentImage incidentImage) {
		this.incidentImage = incidentImage;
	}
	
	@Override 
	public void onClick(final View v) { 
		incidentImage.onPhotoClicked();
		
	} // -- END onClick

} // -- END CLASS
