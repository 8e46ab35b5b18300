/*
 * Models a user playlist and turns server JSON into playlists, settings pages and results for
 * playlist creation. parseSettings and parsePlaylists call fromJson for each array entry.
 * wrapPlaylists converts a list into UserPlaylistWrapper rows. updateNotification posts a
 * notification change and reports success. Playlists are passed between Android components through
 * a Parcel whose write and read order must match.
 */
package com.soldenor.android.bestapps.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.BestAppsApi;
import unnamed.ResponseException;
import unnamed.TimedValue;
import unnamed.UserPlaylistCreator;
import unnamed.UserPlaylistPage;

public class UserPlaylist implements Parcelable {

    /**
     * Package-visible and carried only through the parcel; none of the JSON parsing sets it.
     */
    int position;

    public void setPlaylistId(Long playlistId) {
        this.playlistId = playlistId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String sourceType;

    public Long playlistId;

    public Long sourceId;
    public Long userId;

    /**
     * Treats an id of 0 as absent. For example, JSON with sourceId 0 leaves this field null, while
     * 42 is stored as given.
     */
    public void setSourceId(Long sourceId) {
        if (sourceId != null && sourceId == 0) {
            this.sourceId = null;
        } else {
            this.sourceId = sourceId;
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String name;
    public String description;

    public String iconUrl;

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Date createdAt;
    public Date updatedAt;
    public boolean notification = false;

    public static final Parcelable.Creator<UserPlaylist> CREATOR = new UserPlaylistCreator();

    public UserPlaylist(Parcel parcel, UserPlaylistCreator creator) {
        this(parcel);
    }

    public UserPlaylist() {

    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    /**
     * Returns null for a null or empty root, or when parsing the playlists array throws
     * JSONException. Missing setting keys fall back to "1" and "APP:TRUE,GAME:TRUE".
     */
    public static UserPlaylistPage parseSettings(JSONObject rootJson) {
        if (rootJson != null && rootJson.length() > 0) {
            try {
                return new UserPlaylistPage(rootJson.optString("notificationSetting", "1"), rootJson.optString("apptypeSetting", "APP:TRUE,GAME:TRUE"), parsePlaylists(rootJson, "playlists"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns true only when the body is exactly the text ["OK"]. An empty body, any other body or
     * a caught exception gives false. Unexpected exceptions are also sent to AnalyticsTracker
     * before being logged.
     */
    public static boolean updateNotification(Context context, String enabled, String playlistId) {
        try {
            String response = BestAppsApi.requestApiShortTimeout("/api/json/feed/updatePlaylist", false, context, new Object[]{"psNotification", enabled, "psId", playlistId}).getBody();
            if (response == null || response.length() <= 0) {
                return false;
            } else if (response.equals("[\"OK\"]")) {
                return true;
            }
        } catch (ResponseException e) {
            Log.e("userplaylist", "getRecommendation() error" + e);
        } catch (Exception e) {
            AnalyticsTracker.sendExceptionReport(context, "Error updating playlist", e, true);
            Log.e("userplaylist", "getRecommendation() error" + e);
        }
        return false;
    }


    /**
     * Encodes the outcome in a TimedValue whose time slot holds the id. It stays -1 with count 0
     * unless status is "success" with a playlistId. A status of "exists" gives -2. itemsAdded is
     * read only after a playlistId, so it is ignored without one.
     */
    public static TimedValue parsePlaylistId(JSONObject rootJson) {
        TimedValue tv = new TimedValue(-1L, 0);
        if (rootJson != null) {
            try {
                if (rootJson.has("status")) {
                    if (rootJson.getString("status").equalsIgnoreCase("success")) {
                        if (rootJson.has("playlistId")) {
                            tv.setTime(rootJson.getLong("playlistId"));
                            if (rootJson.has("itemsAdded")) {
                                tv.setCount(rootJson.getInt("itemsAdded"));
                            }
                        }
                    } else if (rootJson.getString("status").equalsIgnoreCase("exists")) {
                        tv.setTime(-2L);
                    }
                }
            } catch (JSONException e) {
                Log.e("userplaylist", "getPlaylistId() error" + e);
            }
        }
        return tv;
    }

    /**
     * A missing element gives an empty list. A JSONException from a bad entry propagates and drops
     * the whole list.
     */
    public static ArrayList<UserPlaylist> parsePlaylists(JSONObject rootJson, String elementName) throws JSONException {
        ArrayList<UserPlaylist> playlists = new ArrayList<UserPlaylist>();
        if (rootJson.has(elementName)) {
            JSONArray a = rootJson.getJSONArray(elementName);
            int count = a.length();
            for (int i = 0; i < count; i++) {
                playlists.add(fromJson(a.getJSONObject(i)));
            }
        }
        return playlists;
    }

    /**
     * Sets only the keys present. userId, createdAt and updatedAt are never filled here and stay
     * null. sourceId goes through setSourceId, so 0 becomes null.
     */
    public static UserPlaylist fromJson(JSONObject json) throws JSONException {
        UserPlaylist playlist = new UserPlaylist();
        if (json.has("id")) playlist.setPlaylistId(json.getLong("id"));
        if (json.has("name")) playlist.setName(json.getString("name"));
        if (json.has("iconUrl")) playlist.setIconUrl(json.getString("iconUrl"));
        if (json.has("description")) playlist.setDescription(json.getString("description"));
        if (json.has("notification")) playlist.setNotification(json.getBoolean("notification"));
        if (json.has("sourceId")) playlist.setSourceId(json.getLong("sourceId"));
        if (json.has("sourceType")) playlist.setSourceType(json.getString("sourceType"));
        return playlist;
    }


    /**
     * Wraps each playlist as a TYPE_PLAYLIST row in the same order. A null list throws when
     * iterated.
     */
    public static ArrayList<UserPlaylistWrapper> wrapPlaylists(List<UserPlaylist> playlists) {
        ArrayList<UserPlaylistWrapper> wrapped = new ArrayList<>();
        for (UserPlaylist p : playlists) {
            wrapped.add(new UserPlaylistWrapper(p));
        }
        return wrapped;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Long fields use writeValue so that null survives. Dates are stored as epoch
     * milliseconds, with -1 meaning null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(playlistId);
        parcel.writeString(sourceType);
        parcel.writeValue(sourceId);
        parcel.writeValue(userId);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(iconUrl);
        // Because -1 marks a missing date, a date exactly one millisecond before the epoch would
        // be read back as null.
        parcel.writeLong(createdAt != null ? createdAt.getTime() : -1);
        parcel.writeLong(updatedAt != null ? updatedAt.getTime() : -1);
        parcel.writeByte((byte) (notification ? 1 : 0));
        parcel.writeInt(position);
    }

    /**
     * Reads in the same order as writeToParcel. readValue restores null ids, and a stored -1
     * restores a null date.
     */
    private UserPlaylist(Parcel parcel) {
        playlistId = (Long) parcel.readValue(Long.class.getClassLoader());
        sourceType = parcel.readString();
        sourceId = (Long) parcel.readValue(Long.class.getClassLoader());
        userId = (Long) parcel.readValue(Long.class.getClassLoader());
        name = parcel.readString();
        description = parcel.readString();
        iconUrl = parcel.readString();
        long ts1 = parcel.readLong();
        createdAt = ts1 == - 1 ? null : new Date(ts1);
        long ts2 = parcel.readLong();
        updatedAt = ts2 == - 1 ? null : new Date(ts2);
        notification = parcel.readByte() != 0;
        position = parcel.readInt();
    }
}
