package unnamed;

import android.os.Parcel;

import com.soldenor.android.bestapps.viewpagerindicator.TitlePageIndicator;

/**
 * Rebuilds TitlePageIndicator saved state from a Parcel during Android state restoration. Both
 * Parcelable.Creator methods forward to typed helpers, and newArray returns a null-filled array of
 * the requested length.
 */
public final class TitlePageIndicatorSavedStateCreator implements android.os.Parcelable.Creator {

	@Override
	public Object createFromParcel(final Parcel parcel) {
		return readSavedState(parcel);
	}

	@Override
	public Object[] newArray(final int i) {
		return newSavedStateArray(i);
	}

	public TitlePageIndicator.SavedState readSavedState(final Parcel parcel) {
		return new TitlePageIndicator.SavedState(parcel, null);
	}

	public TitlePageIndicator.SavedState[] newSavedStateArray(final int i) {
		return new TitlePageIndicator.SavedState[i];
	}
}
