package com.talvaria.android.vulcan.payload;

/**
 * An incident photo, or with a null photo just the incident id.
 */
public class IncidentPayload {

	private String deviceId;
	private int incidentId;
	private String photo;

	public IncidentPayload(String deviceId, int incidentId, String photo) {
		this.deviceId = deviceId;
		this.incidentId = incidentId;
		this.photo = photo;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getIncidentId() {
		return incidentId;
	}

	public String getPhoto() {
		return photo;
	}
}
