package com.soldenor.android.bestapps.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GenomeTypeCreator;

/**
 * A genome type row of a profile list: its name and the drawable shown beside it.
 */
public class GenomeType implements Parcelable {
	public static final Parcelable.Creator<GenomeType> CREATOR = new GenomeTypeCreator();

	public String name;
	public int iconResId;

	// entry point for GenomeTypeCreator; read order must match writeToParcel
	public GenomeType(Parcel in) {
		name = in.readString();
		iconResId = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeInt(iconResId);
	}
}
