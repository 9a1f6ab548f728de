/*
 * Holds one incident report: four contact strings fixed at construction, plus optional notes,
 * position and type set afterwards through setters.
 */
package com.talvaria.android.vulcan.payload;

/**
 * Incident details; a latitude, longitude or incident type of -1 is left out of the payload.
 */
public class Incident {

	private String deviceId;
	private String contactName;
	private String contactPhoneNumber;
	private String helpRequired;
	/**
	 * Null until setNotes is called.
	 */
	private String notes;
	/**
	 * -1 marks unset. A caller that never calls setLatitude, setLongitude or setIncidentType keeps
	 * -1, and passing -1 to a setter makes the value unset again.
	 */
	private double latitude = -1;
	private double longitude = -1;
	private int incidentType = -1;

	public Incident(String deviceId, String contactName, String contactPhoneNumber, String helpRequired) {
		this.deviceId = deviceId;
		this.contactName = contactName;
		this.contactPhoneNumber = contactPhoneNumber;
		this.helpRequired = helpRequired;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactPhoneNumber() {
		return contactPhoneNumber;
	}

	public String getHelpRequired() {
		return helpRequired;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * No range check: any double is stored as given.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getIncidentType() {
		return incidentType;
	}

	public void setIncidentType(int incidentType) {
		this.incidentType = incidentType;
	}
}
