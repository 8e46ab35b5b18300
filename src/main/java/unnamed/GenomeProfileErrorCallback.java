/*
 * Volley error listener for the init call: it reports the failure to analytics, logs it, and then
 * still has the home fragment show a feed result, passing none.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.soldenor.android.MainActivity;
import com.soldenor.android.bestapps.model.RecoResult;

public class GenomeProfileErrorCallback implements Response.ErrorListener
{
    final MainActivity activity;

    public GenomeProfileErrorCallback(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        AnalyticsTracker.sendExceptionReport(activity, "Error sending init call", error, true);
        Log.e("Call to facer genome profile", "Error getting genomeProfile", error);
        if (activity.homeFragment != null)
        {
            // A null result is passed, so the fragment must handle having no feed; the fragment is
            // only touched if it exists.
            activity.homeFragment.showFeedResult((RecoResult) null, true);
        }
    }
}
