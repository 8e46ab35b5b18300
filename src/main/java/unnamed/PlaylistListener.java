/*
 * Takes each loaded playlist page and marks every playlist's description in the default shared
 * preferences, then forwards the page to the callback with code 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Response;

final class PlaylistListener implements Response.Listener<UserPlaylistPage> {
    final Context context;
    final ResultCallback callback;
    PlaylistListener(Context context, ResultCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(UserPlaylistPage result) {
        for(int i = 0; i < result.playlists.size(); ++i){

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            // A description D gives the key "PlayList." followed by HashUtils.md5 of D; two
            // playlists with the same description share one key, so the second write repeats the
            // first.
            final String key = "PlayList." + HashUtils.md5(result.playlists.get(i).getDescription());
            final String valueStr = "exists";
            PreferenceHelper.savePreferenceString(settings, key, valueStr);
        }

        // A null callback is allowed; the preference marks are still written.
        if (callback != null) {
            callback.onResult(0, result);
        }
    }
}
