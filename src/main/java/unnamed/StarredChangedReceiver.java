/*
 * Broadcast receiver that passes a starred-state change, read from the packagename and isStarred
 * extras, to the current drawer fragment when one is shown.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldenor.android.MainActivity;

public class StarredChangedReceiver extends BroadcastReceiver
{
    final MainActivity activity;

    public StarredChangedReceiver(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing isStarred extra counts as not starred.
        boolean isStarred = intent.getBooleanExtra("isStarred", false);
        final String packageName = intent.getStringExtra("packagename");
        if (MainActivity.getNavigationDrawer(activity).getCurrentFragment() != null)
        {
            MainActivity.getNavigationDrawer(activity).getCurrentFragment().updateStarred(packageName, isStarred);
        }
    }
}
