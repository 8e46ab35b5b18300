/*
 * Parcelable.Creator for App. createFromParcel builds an App through its (Parcel, null)
 * constructor, and newArray allocates an empty App array of the requested size for the Parcel
 * framework to fill.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.App;

/**
 * A Parcelable.Creator for App.
 */
public final class AppParcelCreator implements Parcelable.Creator<App> {
  @Override
  public App createFromParcel(Parcel parcel) {
    return createApp(parcel);
  }

  public App createApp(Parcel parcel) {
    return new App(parcel, null);
  }

  @Override
  public App[] newArray(int size) {
    return createAppArray(size);
  }

  public App[] createAppArray(int size) {
    return new App[size];
  }
}
