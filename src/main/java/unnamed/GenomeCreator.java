/*
 * Rebuilds Genome objects from a Parcel through the Genome(Parcel, null) constructor and supplies
 * typed Genome arrays; the untyped Parcelable.Creator methods forward to these typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.Genome;

/**
 * Parcelable creator for Genome
 */
public final class GenomeCreator implements Parcelable.Creator {
        public Genome fromParcel(Parcel parcel) {
        return new Genome(parcel, null);
    }
        
    public Genome[] newGenomeArray(int size) {
        return new Genome[size];
    }
	@Override
	public Object createFromParcel(Parcel parcel) {
		return this.fromParcel(parcel);
	}
	@Override
	public Object[] newArray(int size) {
		return this.newGenomeArray(size);
	}
}
