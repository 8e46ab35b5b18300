package unnamed;

import android.content.Context;
import android.util.Log;

final class PlaylistErrorListener implements ar {
    final Context context;

    PlaylistErrorListener(Context context) {
        super();
        this.context = context;
    }

    /**
     * Sends an exception report, then logs; the context serves only the report.
     */
    @Override
    public void a(ax error) {
        AnalyticsTracker.sendExceptionReport(context, "Error loading playlist", error, true);
        Log.e("blackmarket", "AsyncAppsLoading/", error);
    }
}
