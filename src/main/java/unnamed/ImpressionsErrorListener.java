/*
 * Logs a failed impressions send to Android's error log under the tag bam, together with the
 * Volley error's stack trace.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ImpressionsErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("bam", "sendImpressions error", error);

    }
}
