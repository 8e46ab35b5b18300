/*
 * Waits in the background for a given number of milliseconds, optionally first marking a package
 * as not installed in AppPersistenceManager, then signals a ResultCallback with code 0 on the main
 * thread. appDb is not set by the constructor, so it must be assigned before any run that checks a
 * package. finishCheck also resets the database's topAppsAdded flag.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class AppUninstallCheckTask extends AsyncTask {
    Context context;
    ResultCallback callback;
    AppPersistenceManager appDb;
    String packageName;

    @Override
    protected Object doInBackground(Object[] objects) {
        return checkUninstalled(objects);
    }

    @Override
    protected void onPostExecute(Object aBoolean) {
        finishCheck((Boolean)aBoolean);
    }

    public AppUninstallCheckTask(Context c, String pname, ResultCallback cb) {
        this.context = c;
        this.callback = cb;
        this.packageName = pname;
    }

    protected void finishCheck(Boolean result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onResult(0, null);
        }
        if (appDb != null) {
            appDb.topAppsAdded = false;
        }
    }

    protected Boolean checkUninstalled(Object... params) {
        Thread.currentThread().setName("T-04");
        Boolean result = true;
        // Wait before starting
        if (params != null && params.length > 0) {
            try {
                // Check uninstall being done
                if (params.length > 1 && packageName != null) {
                    boolean installed = PackageHelper.isPackageInstalled(context, packageName);
                    if (!installed) {
                        appDb.setInstalled(packageName, "N");
                    }
                    // packageName is cleared so the package check runs at most once for this task.
                    packageName = null;
                }
                Thread.sleep((Integer)params[0]);
            } catch (Exception e) {
                AnalyticsTracker.sendException(context, "Error checking uninstall", e);
                Log.e("facer", "Error waiting for refresh");
                // The result becomes false on any error, but finishCheck ignores it and always
                // reports code 0.
                result = false;
            }
        }
        return result;
    }

}
