/*
 * Parcelable creator for Node: reading passes the Parcel and this creator to Node's constructor,
 * and arrays come back typed.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.Node;

public final class NodeCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readNode(in);
	}

	public Node readNode(Parcel in) {
		return new Node(in, this);
	}

	public Node[] newNodeArray(int size) {
		return new Node[size];
	}

	@Override
	public Object[] newArray(int size) {
		return newNodeArray(size);
	}
}
