/*
 * Rebuilds FeedItem objects from a Parcel by delegating to FeedItem.CREATOR and supplies typed
 * FeedItem arrays; the untyped Parcelable.Creator methods forward to these typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.FeedItem;

/**
 * Parcelable creator for FeedItem
 */
public final class FeedItemCreator implements Parcelable.Creator {
	public FeedItem fromParcel(Parcel parcel) {
        return FeedItem.CREATOR.createFromParcel(parcel);
    }
    public FeedItem[] newFeedItemArray(int size) {
        return new FeedItem[size];
    }
	@Override
	public Object createFromParcel(Parcel parcel) {
		return this.fromParcel(parcel);
	}
	@Override
	public Object[] newArray(int size) {
		return this.newFeedItemArray(size);
	}
}
