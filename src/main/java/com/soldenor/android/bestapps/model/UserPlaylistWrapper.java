/*
 * Wraps a list row that is either a playlist, a plain string or a genome entry, with further type
 * codes for header and footer rows, so one list can mix them. getId and extractPlaylists use the
 * type code to tell playlist rows apart, and the wrapper parcels all its fields in a fixed order.
 */
package com.soldenor.android.bestapps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserPlaylistWrapperCreator;

public class UserPlaylistWrapper implements Parcelable {

    int type;
    UserPlaylist playlist;
    GenomeType genome;
    String label;
    String value;
    int count;
    long fallbackId;


    /**
     * The row kind codes stored in type. They are plain static ints, not constants, so code could
     * reassign them.
     */
    public static int TYPE_STRING = 0;
    public static int TYPE_PLAYLIST = 1;
    public static int TYPE_GENOME = 2;
    public static int TYPE_HEADER = 3;
    public static final Parcelable.Creator<UserPlaylistWrapper> CREATOR = new UserPlaylistWrapperCreator();
    public static int TYPE_FOOTER = 4;

    public UserPlaylistWrapper(Parcel parcel, UserPlaylistWrapperCreator creator) {
        this(parcel);
    }

    public UserPlaylistWrapper(UserPlaylist p) {
        this.type = TYPE_PLAYLIST;
        playlist = p;
    }

    /**
     * String rows use -1 as their id because they have no playlist to take one from.
     */
    public UserPlaylistWrapper(String genveFormat) {
        this.fallbackId = -1;
        this.type = TYPE_STRING;
        this.value = genveFormat;
    }

    /**
     * For playlist rows this unboxes playlistId, so it throws if that id is null. The rows built
     * from a UserPlaylist keep fallbackId at 0, but it is not used for them.
     */
    public long getId() {
        return this.type == TYPE_PLAYLIST ? playlist.playlistId : fallbackId;
    }

    public int getType() {
        return this.type;
    }

    public String getValue() {
        return value;
    }

    public GenomeType getGenome() {
        return genome;
    }

    public UserPlaylist getPlaylist() {
        return playlist;
    }

    /**
     * Keeps only playlist rows, in order, and drops strings, genomes, headers and footers.
     */
    public static ArrayList<UserPlaylist> extractPlaylists(List<UserPlaylistWrapper> wrappers) {
        ArrayList<UserPlaylist> items = new ArrayList<>();
        for (UserPlaylistWrapper w : wrappers) {
            if (w.type == TYPE_PLAYLIST) {
                items.add(w.getPlaylist());
            }
        }
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null playlist or genome values are written as empty parcelables. The order must match the
     * parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeParcelable(playlist, 0);
        out.writeParcelable(genome, 0);
        out.writeString(label);
        out.writeString(value);
        out.writeInt(count);
        out.writeLong(fallbackId);
    }

    private UserPlaylistWrapper(Parcel parcel) {
        this.type = parcel.readInt();
        this.playlist = parcel.readParcelable(UserPlaylist.class.getClassLoader());
        this.genome = parcel.readParcelable(GenomeType.class.getClassLoader());
        label = parcel.readString();
        value = parcel.readString();
        count = parcel.readInt();
        fallbackId = parcel.readLong();
    }
}
