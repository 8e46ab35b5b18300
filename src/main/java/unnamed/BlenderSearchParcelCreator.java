package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.BlenderSearch;

/**
 * A Parcelable.Creator for {@link BlenderSearch}.
 */
public final class BlenderSearchParcelCreator implements Parcelable.Creator<BlenderSearch> {
  @Override
  public BlenderSearch createFromParcel(Parcel parcel) {
    return createBlenderSearch(parcel);
  }

  public BlenderSearch createBlenderSearch(Parcel parcel) {
    // Reads through BlenderSearch's own CREATOR. newArray returns an array of nulls to be filled.
    return BlenderSearch.CREATOR.createFromParcel(parcel);
  }

  @Override
  public BlenderSearch[] newArray(int size) {
    return createBlenderSearchArray(size);
  }

  public BlenderSearch[] createBlenderSearchArray(int size) {
    return new BlenderSearch[size];
  }
}
