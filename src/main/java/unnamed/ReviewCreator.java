/*
 * Parcelable creator for Review: reading passes the Parcel and this creator to Review's
 * constructor, and arrays are typed.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.Review;

public final class ReviewCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readReview(in);
	}

	public Review readReview(Parcel in) {
		return new Review(in, this);
	}

	public Review[] newReviewArray(int size) {
		return new Review[size];
	}

	@Override
	public Object[] newArray(int size) {
		return newReviewArray(size);
	}
}
