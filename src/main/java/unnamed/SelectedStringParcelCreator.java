package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.App.SelectedString;

/**
 * A Parcelable.Creator for SelectedString.
 */
public final class SelectedStringParcelCreator implements Parcelable.Creator<SelectedString> {
  @Override
  public SelectedString createFromParcel(Parcel parcel) {
    return createSelectedString(parcel);
  }

  public SelectedString createSelectedString(Parcel parcel) {
    // The second SelectedString constructor argument is always null here. newArray likewise
    // returns an array of nulls to be filled.
    return new SelectedString(parcel, null);
  }

  @Override
  public SelectedString[] newArray(int size) {
    return createSelectedStringArray(size);
  }

  public SelectedString[] createSelectedStringArray(int size) {
    return new SelectedString[size];
  }
}
