/*
 * An immutable holder of one user's registration fields, each set once by the eleven-argument
 * constructor and read back through getters.
 */
package com.talvaria.android.vulcan.payload;

/**
 * User registration details; the renewal month goes out as the registration mode and the
 * league service as the registration type.
 */
public class Registration {

	private int userId;
	private String firstName;
	private String surname;
	/**
	 * A String, so its format is whatever the caller supplies.
	 */
	private String dateOfBirth;
	private String email;
	private String vehicleRegistration;
	/**
	 * An int passed through unchanged, with no range check.
	 */
	private int registrationMode;
	private long fleetId;
	private String nickname;
	/**
	 * A free String, not checked here.
	 */
	private String country;
	private int registrationType;

	/**
	 * Arguments follow the field order. The ints userId, registrationMode and registrationType,
	 * and the seven Strings, can be swapped without a compile error, so keep the order.
	 */
	public Registration(int userId, String firstName, String surname, String dateOfBirth, String email,
			String vehicleRegistration, int registrationMode, long fleetId, String nickname, String country,
			int registrationType) {
		this.userId = userId;
		this.firstName = firstName;
		this.surname = surname;
		this.dateOfBirth = dateOfBirth;
		this.email = email;
		this.vehicleRegistration = vehicleRegistration;
		this.registrationMode = registrationMode;
		this.fleetId = fleetId;
		this.nickname = nickname;
		this.country = country;
		this.registrationType = registrationType;
	}

	public int getUserId() {
		return userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getSurname() {
		return surname;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public String getEmail() {
		return email;
	}

	public String getVehicleRegistration() {
		return vehicleRegistration;
	}

	public int getRegistrationMode() {
		return registrationMode;
	}

	public long getFleetId() {
		return fleetId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getCountry() {
		return country;
	}

	public int getRegistrationType() {
		return registrationType;
	}
}
