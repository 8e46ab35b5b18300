/*
 * Writes a failed market-track call to Android's error log under the tag bestapps, with the Volley
 * error's text.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class MarketTrackErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("bestapps", "AsyncClickToTheMarketTrack - error calling /api/json/apptrack/market [" + error + "]");
    }
}
