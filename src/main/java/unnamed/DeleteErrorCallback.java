package unnamed;

import android.util.Log;

/**
 * Reports a failed playlist delete to analytics and the log. The locally removed row stays
 * removed.
 */
class DeleteErrorCallback implements ErrorCallback {
    final PlaylistViewHolder holder;

    DeleteErrorCallback(PlaylistViewHolder playlistViewHolder) {
        this.holder = playlistViewHolder;
    }

    @Override
    public void onError(ApiError error) {
        AnalyticsTracker.sendException(holder.owner.activity, "Error deleting playlist", error, true);
        Log.e("Facer", "AsyncUserPlayListDelete/", error);
    }
}
