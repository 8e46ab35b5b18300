/*
 * Parcelable creator for UserPlaylistWrapper: reading passes the Parcel and this creator to the
 * wrapper's constructor, and array creation returns typed UserPlaylistWrapper arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.UserPlaylistWrapper;

public final class UserPlaylistWrapperCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readUserPlaylistWrapper(in);
	}

	public UserPlaylistWrapper readUserPlaylistWrapper(Parcel in) {
		return new UserPlaylistWrapper(in, this);
	}

	public UserPlaylistWrapper[] newUserPlaylistWrapperArray(int size) {
		return new UserPlaylistWrapper[size];
	}

	@Override
	public Object[] newArray(int size) {
		return newUserPlaylistWrapperArray(size);
	}
}
