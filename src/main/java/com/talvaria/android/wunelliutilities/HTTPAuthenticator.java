/*
 * Holds a username and password that can travel through a Parcel. writeToParcel and readFromParcel
 * must keep the same field order, username then password. CREATOR rebuilds the object through the
 * Parcel constructor.
 */
package com.talvaria.android.wunelliutilities;

import android.os.Parcel;
import android.os.Parcelable;

public class HTTPAuthenticator implements Parcelable {
    private String username;
    private String password;

    public HTTPAuthenticator(Parcel in) {
        readFromParcel(in);
    }

    public HTTPAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }

    private void readFromParcel(Parcel in) {
        this.username = in.readString();
        this.password = in.readString();
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Android looks up this static field named CREATOR by reflection to unparcel the class, so it
     * must keep this name.
     */
    public static final Parcelable.Creator CREATOR = new AuthenticatorCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
    }
}
