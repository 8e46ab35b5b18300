/*
 * Volley error listener for the request that sends apps to the server: it reports the failure to
 * analytics, then clears the migration-complete flag so the migration is not recorded as done.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.soldenor.android.MainActivity;

public class AppsSendErrorCallback implements Response.ErrorListener
{
    final MainActivity activity;

    public AppsSendErrorCallback(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        AnalyticsTracker.sendExceptionReport(activity, "Error sending apps to the server", error, true);
        AppPersistenceManager.setMigrationComplete(false, activity);
    }
}
