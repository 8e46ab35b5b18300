/*
 * Parcelable creator that rebuilds FloatingActionsMenu.SavedState objects from a parcel and
 * allocates arrays of them. It implements the raw Creator type, so the interface methods return
 * Object and delegate to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.components.fab.FloatingActionsMenu;

public final class SavedStateCreator2 implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel in) {
		return newSavedState(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newSavedStateArray(size);
	}
	
    public FloatingActionsMenu.SavedState newSavedState(Parcel parcel) {
        return new FloatingActionsMenu.SavedState(parcel, null);
    }

    public FloatingActionsMenu.SavedState[] newSavedStateArray(int size) {
        return new FloatingActionsMenu.SavedState[size];
    }
}
