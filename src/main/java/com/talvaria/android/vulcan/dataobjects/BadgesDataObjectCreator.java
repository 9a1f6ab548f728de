/*
 * Rebuilds BadgesDataObject instances for Android parceling: createFromParcel hands the parcel to
 * the BadgesDataObject constructor, and newArray returns a BadgesDataObject array of the requested
 * size with every slot null.
 */
package com.talvaria.android.vulcan.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

final class BadgesDataObjectCreator implements Parcelable.Creator{


	@Override
	public Object createFromParcel(Parcel parcel) {

		return createBadge(parcel);
	}

	public BadgesDataObject createBadge(Parcel source){

		return new BadgesDataObject(source);
	}

	@Override
	public Object[] newArray(int size) {

		return newBadgeArray(size);
	}

	public BadgesDataObject[] newBadgeArray(int size){

		return new BadgesDataObject[size];

	}

}
