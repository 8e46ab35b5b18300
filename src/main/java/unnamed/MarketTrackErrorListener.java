package unnamed;

import android.util.Log;

/**
 * Only logs the failure with the endpoint path.
 */
final class MarketTrackErrorListener implements ar {
    @Override
    public void a(ax error) {
        Log.e("bestapps", "AsyncClickToTheMarketTrack - error calling /api/json/apptrack/market [" + error + "]");
    }
}
