/*
 * Volley error listener for the playlist delete request sent from the popup menu. It reports and
 * logs the failure and changes no adapter state, so a row removed before the reply stays removed.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DeleteErrorCallback implements Response.ErrorListener {
    final PlaylistViewHolder holder;

    DeleteErrorCallback(PlaylistViewHolder playlistViewHolder) {
        this.holder = playlistViewHolder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AnalyticsTracker.sendExceptionReport(holder.owner.activity, "Error deleting playlist", error, true);
        Log.e("Facer", "AsyncUserPlayListDelete/", error);
    }
}
