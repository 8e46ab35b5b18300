/*
 * Sends one app-tracking request to the API host with a short timeout, carrying the package name,
 * referrer and install flag given to the constructor. The execute arguments are not read, and a
 * failure is only printed, never reported to a caller.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public class AppTrackTask extends AsyncTask {
    private String packageName;
    private String referrer;
    private Context context;
    private String installed;

    @Override
    protected Object doInBackground(Object[] objects) {
       return sendTrack((String[]) objects);
    }

    public AppTrackTask(Context context, String pname, String referrer, String isInstalled) {
        this.context = context;
        this.packageName = pname;
        this.referrer = referrer;
        this.installed = isInstalled;
    }

    protected Void sendTrack(String... params) {
        try {
            // Request parameters are passed as alternating name and value strings after the
            // context.
            BestAppsApi.requestApiShortTimeout("http://" + BestAppsApi.getApiHost(context) + "/api/json/apptrack/detail",
                    true, context,
                    "pname", packageName,
                    "referrer", referrer,
                    "isInstalled", installed).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



}
