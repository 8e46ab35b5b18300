/*
 * Parcelable creator for RelatedSearch: reading passes the Parcel and this creator to its
 * constructor, and array creation returns typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.RelatedSearch;

public final class RelatedSearchCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readRelatedSearch(in);
	}

	public RelatedSearch readRelatedSearch(Parcel in) {
		return new RelatedSearch(in, this);
	}

	public RelatedSearch[] newRelatedSearchArray(int size) {
		return new RelatedSearch[size];
	}

	@Override
	public Object[] newArray(int size) {
		return newRelatedSearchArray(size);
	}
}
