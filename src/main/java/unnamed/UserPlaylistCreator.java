/*
 * Parcelable creator for UserPlaylist: reading hands the Parcel and this creator to UserPlaylist's
 * constructor, and arrays are typed.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.UserPlaylist;

public final class UserPlaylistCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readUserPlaylist(in);
	}

	public UserPlaylist readUserPlaylist(Parcel in) {
		return new UserPlaylist(in, this);
	}

	public UserPlaylist[] newUserPlaylistArray(int size) {
		return new UserPlaylist[size];
	}

	@Override
	public Object[] newArray(int size) {
		return newUserPlaylistArray(size);
	}
}
