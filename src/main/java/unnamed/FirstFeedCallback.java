/*
 * Result callback for the first feed that acts only when the reported count is zero: it may start
 * an app-list cursor task, logs the screen, shows the stored result on the home fragment and
 * starts the apps upload.
 */
package unnamed;

import com.soldenor.android.MainActivity;
import com.soldenor.android.bestapps.model.RecoResult;

public class FirstFeedCallback implements ResultCallback
{
    final MainActivity activity;
    final RecoResult result;

    public FirstFeedCallback(final MainActivity activity, final RecoResult result)
    {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onResult(int count, Object result1)
    {
        // Any nonzero count skips all of the work below.
        if (count == 0)
        {
            // The cursor task runs only when a feed cache exists and has its miniBlender flag set,
            // using a fresh fragment's cursor callback.
            if (activity.feedCache != null && activity.feedCache.miniBlender)
            {
                MyAppsFragment myAppsFragment = new MyAppsFragment();
                new AppListCursorTask(myAppsFragment.createCursorCallback(-1.0F, -1.0F)).execute(activity.feedCache);
            }
            AnalyticsTracker.sendScreen(activity, "fetchplus_home_view_first_feed");
            if (activity.homeFragment != null)
            {
                activity.homeFragment.showFeedResult(result, true);
            }
            activity.sendAppsToServer();
        }
    }
}
