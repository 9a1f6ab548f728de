/*
 * Value object that carries a device id and name between Android components as a Parcelable.
 * writeToParcel writes the id and then the name, and readFromParcel reads them back in that same
 * order. Changing the order in only one of them would swap the two fields after a round trip. The
 * Parcel constructor is the one RegisteredDeviceCreator calls.
 */
package com.talvaria.android.vulcan.devices;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisteredDevice implements Parcelable {

    //<editor-fold desc="Parcelable Methods">
    public static final Creator CREATOR = new RegisteredDeviceCreator();

    public RegisteredDevice(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
    }

    private void readFromParcel(Parcel src) {
        deviceId = src.readString();
        deviceName = src.readString();
    }
    //</editor-fold>

    //<editor-fold desc="Private Attributes">
    private String deviceId = null;
    /**
     * Field initializers run first and are then overwritten by either constructor, so these
     * defaults never survive construction.
     */
    private String deviceName = "";
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public RegisteredDevice(String deviceId, String deviceName) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }
    //</editor-fold>

    //<editor-fold desc="Getters & Setters">
    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }
    //</editor-fold>

}
