package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.Message;

/**
 * Parcelable creator for Message; newArray hands back a real Message[] typed as Object[].
 */
public final class MessageCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readMessage(in);
	}

	public Message readMessage(Parcel in) {
		return new Message(in, this);
	}

	public Message[] newMessageArray(int size) {
		return new Message[size];
	}

	@Override
	public Object[] newArray(int size) {
		return newMessageArray(size);
	}
}
