/*
 * Parcelable.Creator for ExternalLink. createFromParcel reads one through ExternalLink's (Parcel,
 * null) constructor, and newArray returns an array of nulls of the requested size for the Parcel
 * framework to fill in.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.model.App.ExternalLink;

/**
 * A Parcelable.Creator for ExternalLink.
 */
public final class ExternalLinkParcelCreator implements Parcelable.Creator<ExternalLink> {
  @Override
  public ExternalLink createFromParcel(Parcel parcel) {
    return createExternalLink(parcel);
  }

  public ExternalLink createExternalLink(Parcel parcel) {
    return new ExternalLink(parcel, null);
  }

  @Override
  public ExternalLink[] newArray(int size) {
    return createExternalLinkArray(size);
  }

  public ExternalLink[] createExternalLinkArray(int size) {
    return new ExternalLink[size];
  }
}
