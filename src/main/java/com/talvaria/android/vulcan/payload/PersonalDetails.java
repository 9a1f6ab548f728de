/*
 * An immutable holder of seven policy holder strings, set once in the constructor and only read
 * back through getters.
 */
package com.talvaria.android.vulcan.payload;

/**
 * Policy holder details sent when a device is registered to a policy.
 */
public class PersonalDetails {

	private String personId;
	private String vehicleRegistration;
	private String title;
	private String firstName;
	private String secondName;
	private String gender;
	/**
	 * Kept as a String, so the caller decides how the count is formatted.
	 */
	private String passengerCount;

	/**
	 * All seven parameters are Strings, so passing them in the wrong order compiles without error;
	 * keep the declared order.
	 */
	public PersonalDetails(String personId, String vehicleRegistration, String title, String firstName,
			String secondName, String gender, String passengerCount) {
		this.personId = personId;
		this.vehicleRegistration = vehicleRegistration;
		this.title = title;
		this.firstName = firstName;
		this.secondName = secondName;
		this.gender = gender;
		this.passengerCount = passengerCount;
	}

	public String getPersonId() {
		return personId;
	}

	public String getVehicleRegistration() {
		return vehicleRegistration;
	}

	public String getTitle() {
		return title;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getSecondName() {
		return secondName;
	}

	public String getGender() {
		return gender;
	}

	public String getPassengerCount() {
		return passengerCount;
	}
}
