/*
 * Rebuilds CirclePageIndicator saved state from a Parcel during Android state restoration. Both
 * Parcelable.Creator methods forward to typed helpers, and newArray returns a null-filled array of
 * the requested length.
 */
package unnamed;

import android.os.Parcel;

import com.soldenor.android.bestapps.viewpagerindicator.CirclePageIndicator;

public final class CirclePageIndicatorSavedStateCreator implements android.os.Parcelable.Creator {

	@Override
	public Object createFromParcel(final  Parcel parcel) {
		return readSavedState(parcel);
	}

	@Override
	public Object[] newArray(final int i) {
		return newSavedStateArray(i);
	}

	public CirclePageIndicator.SavedState readSavedState(final Parcel parcel) {
		return new CirclePageIndicator.SavedState(parcel, null);
	}

	public CirclePageIndicator.SavedState[] newSavedStateArray(final int i) {
		return new CirclePageIndicator.SavedState[i];
	}
}
