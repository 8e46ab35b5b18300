/*
 * Parcelable creator for the page indicator's saved state; both interface methods delegate to
 * public helpers that build one state from a Parcel or an empty array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.components.ListViewPageIndicator;

public final class SavedStateCreator implements Parcelable.Creator<ListViewPageIndicator.SavedState> {

    public ListViewPageIndicator.SavedState createFromParcel(Parcel in) { 
         return readSavedState(in);
    }
    
    public ListViewPageIndicator.SavedState readSavedState(Parcel in) {
        return new ListViewPageIndicator.SavedState(in);
    }

    public ListViewPageIndicator.SavedState[] newArray(int size) { 
         return newSavedStateArray(size);
    }
    
    public ListViewPageIndicator.SavedState[] newSavedStateArray(int size) {
        // Every slot of the new array starts as null.
        return new ListViewPageIndicator.SavedState[size];
    }
};
