/*
 * Handles a failed playlist load by sending an exception report through AnalyticsTracker with the
 * held context, then writing the error and its stack trace to Android's log.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PlaylistErrorListener implements Response.ErrorListener {
    final Context context;

    PlaylistErrorListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AnalyticsTracker.sendExceptionReport(context, "Error loading playlist", error, true);
        Log.e("blackmarket", "AsyncAppsLoading/", error);
    }
}
