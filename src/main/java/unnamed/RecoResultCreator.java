/*
 * Parcelable creator for RecoResult: reading hands the Parcel and this creator to RecoResult's
 * constructor, and arrays are typed.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.RecoResult;

public final class RecoResultCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readRecoResult(in);
	}

	public RecoResult readRecoResult(Parcel in) {
		return new RecoResult(in, this);
	}

	public RecoResult[] newRecoResultArray(int size) {
		return new RecoResult[size];
	}

	@Override
	public Object[] newArray(int size) {
		return newRecoResultArray(size);
	}
}
