/*
 * Reports the failure to analytics as an error loading starred apps, then logs it at error level
 * with the VolleyError text after a fixed prefix. Nothing is shown to the user.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class StarredAppsErrorListener implements Response.ErrorListener {
    final Context context;

    StarredAppsErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AnalyticsTracker.sendExceptionReport(context, "Error loading starred apps", error, true);
        Log.e("facer", "AsyncStarredLoader/" + error);
    }
}
