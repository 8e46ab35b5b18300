/*
 * Rebuilds GenomeTrait objects from a Parcel through the GenomeTrait(Parcel, null) constructor and
 * supplies typed arrays; the untyped Parcelable.Creator methods forward to these typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.GenomeTrait;

/**
 * Parcelable creator for GenomeTrait
 */
public final class GenomeTraitCreator implements Parcelable.Creator {
	public GenomeTrait fromParcel(Parcel parcel) {
        return new GenomeTrait(parcel, null);
    }
	public GenomeTrait[] newGenomeTraitArray(int size) {
        return new GenomeTrait[size];
    }
	@Override
	public Object createFromParcel(Parcel parcel) {
		return this.fromParcel(parcel);
	}
	@Override
	public Object[] newArray(int size) {
		return this.newGenomeTraitArray(size);
	}
}
