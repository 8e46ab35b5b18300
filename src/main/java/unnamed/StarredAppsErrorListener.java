package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Sends an analytics exception report and logs the error; nothing is shown to the user.
 */
final class StarredAppsErrorListener implements ErrorCallback {
    final Context context;

    StarredAppsErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onError(ApiError error) {
        AnalyticsTracker.sendExceptionReport(context, "Error loading starred apps", error, true);
        Log.e("facer", "AsyncStarredLoader/" + error);
    }
}
