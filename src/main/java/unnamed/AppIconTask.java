/*
 * Loads an installed app's icon off the main thread and hands it to an IconCallback on the main
 * thread. doInBackground passes its arguments to loadIcon, which reads the callback from index 0
 * and the package name from index 1 and stores both in fields. onPostExecute then passes the
 * result to deliverIcon, which reads those same fields. The package manager, context and fallback
 * icon come from the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

public class AppIconTask extends AsyncTask {
    Context context;
    PackageManager packageManager;
    String packageName;
    Drawable fallbackIcon;
    IconCallback callback;

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadIcon(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverIcon((Drawable)o);
    }

    public AppIconTask(PackageManager pm, Context c, Drawable fallbackIcon) {
        this.packageManager = pm;
        this.context = c;
        this.fallbackIcon = fallbackIcon;
    }

    protected Drawable loadIcon(Object... params) {
        Thread.currentThread().setName("T-21");
        callback = (IconCallback) params[0];
        packageName = (String) params[1];
        Drawable icon = null;
        try {
            icon = packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package quietly gets the fallback icon; any other error is reported to
            // analytics first and then also gets the fallback.
            icon = fallbackIcon;
        } catch (Exception e) {
            AnalyticsTracker.sendExceptionReport(context, "Error loading icon for my apps", e, true);
            icon = fallbackIcon;
        }
        return icon;
    }

    protected void deliverIcon(Drawable result) {
        super.onPostExecute(result);
        // A null result skips the callback entirely, for example when the lookup failed and the
        // fallback icon is null.
        if (result != null) {
            callback.onIconLoaded(result, packageName);
        }
    }

}
