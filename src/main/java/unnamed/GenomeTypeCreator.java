/*
 * Parcelable creator that rebuilds a GenomeType from a Parcel and makes typed GenomeType arrays;
 * the untyped interface methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.GenomeType;

public final class GenomeTypeCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readGenomeType(in);
	}

	public GenomeType readGenomeType(Parcel in) {
		return new GenomeType(in);
	}

	public GenomeType[] newGenomeTypeArray(int size) {
		return new GenomeType[size];
	}

	@Override
	public Object[] newArray(int size) {
		return newGenomeTypeArray(size);
	}
}
