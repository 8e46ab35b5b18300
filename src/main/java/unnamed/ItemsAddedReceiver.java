/*
 * Broadcast receiver for added items: it flags the current drawer fragment for refresh, may show a
 * toast about the added items, and finally refreshes that fragment. Toasts are throttled through
 * the static MainActivity.lastSyncTime and syncCount, so the throttle state is shared by every
 * instance. While the user has fewer than three playlists, a second toast follows three seconds
 * later through ItemsAddedToastRunnable.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soldenor.android.MainActivity;
import com.soldenor.android.bestapps.R;

public class ItemsAddedReceiver extends BroadcastReceiver
{
    final MainActivity activity;

    public ItemsAddedReceiver(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (MainActivity.getNavigationDrawer(activity).getCurrentFragment() != null)
        {
            MainActivity.getNavigationDrawer(activity).getCurrentFragment().needsRefresh = true;
        }

        // feedRefresh defaults to true and itemsAdded to 0, so only a followedSearch extra is
        // needed for the toast path.
        Boolean feedRefresh = intent.getBooleanExtra("feedRefresh", true);
        int itemsAdded = intent.getIntExtra("itemsAdded", 0);
        String query = intent.getStringExtra("followedSearch");
        String itemType = AppIntents.getExtraOrDefault(intent, "typeAdded", "");
        MainActivity.getPrefs(activity).getInt("NUMPLAYLISTS", 0);

        // A negative count, a false feedRefresh or a missing query skips the toast but still
        // reaches the refresh at the end.
        if (itemsAdded >= 0 && feedRefresh && query != null)
        {
            /* within 10 seconds of the previous toast only the count goes up, until it reaches 4 */
            if (MainActivity.lastSyncTime != 0 && SystemClock.elapsedRealtime() - MainActivity.lastSyncTime <= 10000 &&
                    MainActivity.syncCount != 4)
            {
                MainActivity.syncCount++;
            }
            else
            {
                // Trace: a toast at 0 s sets the count to 1; broadcasts at 3, 6 and 8 s raise it
                // to 2, 3 and 4 silently; one at 12 s finds 4, shows a toast, and the count goes
                // to 5 and is reset to 0 below.
                MainActivity.syncCount++;
                LayoutInflater inflater = activity.getLayoutInflater();
                // Inflating with a null parent gives the custom layout as a free-standing view for
                // the toast.
                View layout = inflater.inflate(R.layout.notification_custom_toast, null);
                TextView text = (TextView) layout.findViewById(R.id.text);
                String finalString = ResourceStrings.buildLikedToast(activity, itemsAdded, query, itemType, null, true);
                text.setText(finalString);
                Toast toast = new Toast(activity);
                toast.setGravity(55, 0, 0);//TODO: don't hardcode constants
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();

                /* show a follow-up toast while the user has fewer than 3 playlists */
                if (PreferenceManager.getDefaultSharedPreferences(activity).getInt("NUMPLAYLISTS", 0) < 3)
                {
                    final Handler toastHandler = new Handler();
                    // The runnable reuses this TextView and Toast, swapping in the follow-up
                    // message.
                    toastHandler.postDelayed(new ItemsAddedToastRunnable(this, text, itemsAdded, itemType, toast), 3000);
                }
            }
            // Every qualifying broadcast, toasted or not, moves the window start, so a steady
            // stream stays suppressed until the count reaches 4.
            MainActivity.lastSyncTime = SystemClock.elapsedRealtime();
            if (MainActivity.syncCount > 4)
            {
                // After the reset, the next burst again gets four silent broadcasts before another
                // toast.
                MainActivity.syncCount = 0;
            }

        }
        // The refresh runs for every broadcast, whether or not a toast was shown.
        if (MainActivity.getNavigationDrawer(activity).getCurrentFragment() != null)
        {
            MainActivity.getNavigationDrawer(activity).getCurrentFragment().refresh(false, true, false, false);
        }
    }


}
