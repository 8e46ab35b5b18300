/*
 * Handles a saved-playlist reply: records the returned id in default shared preferences under keys
 * built from HashUtils.md5 of the playlist name, raises update and counter preferences, sends a
 * refresh broadcast and notifies two optional callbacks. A time value of -2 skips the id records,
 * but every other step still runs. The first callback gets the context. The second, when enabled,
 * gets a state code derived from the time value, plus the reply, whose tag is set to the playlist
 * title beforehand.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.volley.Response;

final class PlaylistSaveListener implements Response.Listener<TimedValue> {
    final Context context;
    final String playlistName;
    /**
     * Passed unchanged as the first flag argument of the refresh broadcast.
     */
    final boolean flag;
    final String playlistTitle;
    final String playlistType;
    final ResultCallback firstCallback;
    final ResultCallback secondCallback;
    /**
     * When false the second callback is skipped even if it is present.
     */
    final boolean callbackEnabled;

    PlaylistSaveListener(Context context, String playlistName, boolean flag, String playlistTitle, String playlistType, ResultCallback firstCallback, ResultCallback secondCallback, boolean callbackEnabled) {
        this.context = context;
        this.playlistName = playlistName;
        this.flag = flag;
        this.playlistTitle = playlistTitle;
        this.playlistType = playlistType;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.callbackEnabled = callbackEnabled;
    }

    @Override
    public void onResponse(TimedValue response) {
        // -2 skips the existence and id records; any other value, including -1, is stored as the
        // playlist id.
        if (response.getTime() != -2) {
        PreferenceHelper.savePreferenceString(PreferenceManager
                                                      .getDefaultSharedPreferences(context), "PlayList." +
            HashUtils.md5(playlistName), "exists");
        // The key is 'PlayListId.' followed by the hashed name.
        PreferenceHelper.savePreferenceLong(PreferenceManager
                                                    .getDefaultSharedPreferences(context), "PlayListId." +
            HashUtils.md5(playlistName), response.getTime());
        }
        PreferenceHelper.savePreferenceBoolean(PreferenceManager
                                                       .getDefaultSharedPreferences(context), "PLAYLIST_UPDATE", true);

        // Only a stored 0, or a missing key read as 0, is raised, so the value goes from 0 to 1
        // and stays unchanged at any nonzero value.
        if (PreferenceManager.getDefaultSharedPreferences(context)
            .getInt("SHOW_GRIDVIEW_HEADER_AGAIN", 0) == 0) {
            PreferenceHelper.savePreferenceInt(PreferenceManager
                                                           .getDefaultSharedPreferences(context), "SHOW_GRIDVIEW_HEADER_AGAIN", PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("SHOW_GRIDVIEW_HEADER_AGAIN", 0) + 1);
        }
        // Counts one more playlist on every reply, the -2 case included.
        PreferenceHelper.addNumPlaylists(context, 1);
        // A type of 'blender', in any letter case, is sent as GAME and every other type as
        // APPLICATION; playlistType must be non-null.
        AppConstants.sendRefreshBroadcast(context, flag, response.getCount(), playlistTitle,
                                          this.playlistType.equalsIgnoreCase("blender")
                                              ? "GAME"
                                              : "APPLICATION");

        // Tagged before the callbacks so the second callback sees the title on the reply.
        response.setTag(playlistTitle);
        if (firstCallback != null) {
            firstCallback.onResult(0, context);
        }

        if (response.getTime() != -2) {

            // save playlist in preferences
            PreferenceHelper.savePreferenceString(PreferenceManager
                                                          .getDefaultSharedPreferences(context), "PlayList." +
                    HashUtils.md5(playlistName),  "exists");

            // These keys and values are the same as the ones written at the start of onResponse.
            PreferenceHelper.savePreferenceLong(PreferenceManager
                                                        .getDefaultSharedPreferences(context), "PlayListId." +
                    HashUtils.md5(playlistName), response.getTime());
        }

        // report -1, -2 or 0 depending on the returned id
        if (secondCallback != null && callbackEnabled) {
            // For example, time 57 gives 0, -1 gives -1 and -2 gives -2.
            int processState = response.getTime() == -1 ? -1 : response.getTime() == -2 ? -2 : 0;
            secondCallback.onResult(processState, response);
        }
    }
}
