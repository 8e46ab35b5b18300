/*
 * Parcelable creator for SearchOptions: reading passes the Parcel and this creator to its
 * constructor, and arrays come back typed.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.SearchOptions;

public final class SearchOptionsCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readSearchOptions(in);
	}

	public SearchOptions readSearchOptions(Parcel in) {
		return new SearchOptions(in, this);
	}

	public SearchOptions[] newSearchOptionsArray(int size) {
		return new SearchOptions[size];
	}

	@Override
	public Object[] newArray(int size) {
		return newSearchOptionsArray(size);
	}
}
