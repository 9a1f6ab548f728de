/*
 * Carries one badge's six int fields through a Parcel, writing and reading them in the same fixed
 * order.
 */
package com.talvaria.android.vulcan.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One badge row: id, journey, shared and autoshared flags, level and maximum level, parcelled in
 * that order.
 */
public class BadgesDataObject implements Parcelable {

	public static final Creator CREATOR = new BadgesDataObjectCreator();

	private int badgeId, journey, shared, autoshared, level, maxLevel;

	public BadgesDataObject(int badgeId, int journey, int shared, int autoshared, int level, int maxLevel) {
		this.badgeId = badgeId;
		this.journey = journey;
		this.shared = shared;
		this.autoshared = autoshared;
		this.level = level;
		this.maxLevel = maxLevel;
	}

	public BadgesDataObject(Parcel in) {
		// Java evaluates arguments left to right, so the six reads fill badgeId through maxLevel
		// in the order writeToParcel wrote them; reordering either side mixes the fields up.
		this(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(badgeId);
		dest.writeInt(journey);
		dest.writeInt(shared);
		dest.writeInt(autoshared);
		dest.writeInt(level);
		dest.writeInt(maxLevel);
	}
}
