/*
 * Logs a failed install call through Logger2, including the Volley error's text; nothing is
 * retried.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class InstallErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.log("InstallsTrackerService - exception calling /api/json/apptrack/install [" + error + "]");
    }
}
