/*
 * Parcelable creator for RegisteredDevice: the untyped createFromParcel and newArray calls
 * delegate to typed helpers that build one device from a parcel or an empty array of the requested
 * size.
 */
package com.talvaria.android.vulcan.devices;

import android.os.Parcel;
import android.os.Parcelable;

final class RegisteredDeviceCreator implements Parcelable.Creator {
	public RegisteredDevice createDevice(Parcel in) {
		return new RegisteredDevice(in);
	}

	public RegisteredDevice[] newDeviceArray(int size) {
		return new RegisteredDevice[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createDevice(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newDeviceArray(size);
	}
}
