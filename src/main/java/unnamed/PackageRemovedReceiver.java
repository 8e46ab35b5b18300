/*
 * Broadcast receiver for a removed app: it has the my-apps fragment reload its apps, if that
 * fragment exists, and asks the current drawer fragment to drop the package named by the
 * packagename extra.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldenor.android.MainActivity;

public class PackageRemovedReceiver extends BroadcastReceiver
{
    final MainActivity activity;

    public PackageRemovedReceiver(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (activity.myAppsFragment != null)
        {
            activity.myAppsFragment.refreshApps();
        }
        // This is null when the extra is missing and is passed on without a check.
        final String packageNameRemoved = intent.getStringExtra("packagename");
        if (MainActivity.getNavigationDrawer(activity).getCurrentFragment() != null)
        {
            MainActivity.getNavigationDrawer(activity).getCurrentFragment().removeApp(packageNameRemoved);
        }
    }
}
