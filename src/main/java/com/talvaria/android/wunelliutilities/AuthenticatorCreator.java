/*
 * Parcelable.Creator that rebuilds HTTPAuthenticator objects from a Parcel. The raw-typed
 * createFromParcel and newArray overrides forward to the typed helpers, which call the Parcel
 * constructor or allocate an array.
 */
package com.talvaria.android.wunelliutilities;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthenticatorCreator implements Parcelable.Creator {
    public HTTPAuthenticator createAuthenticator(Parcel in) {
        return new HTTPAuthenticator(in);
    }

    public HTTPAuthenticator[] newAuthenticatorArray(int size) {
        return new HTTPAuthenticator[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createAuthenticator(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newAuthenticatorArray(size);
    }
}
