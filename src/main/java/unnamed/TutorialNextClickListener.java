/*
 * Next button for a three-page tutorial pager. Before the last page it tracks and logs the step
 * and moves one page forward. On the last page it tracks and logs the finish, marks the tutorial
 * completed and finishes the activity. Both paths turn off the tutorial popup preference.
 */
package unnamed;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.soldenor.android.TutorialActivity;
import com.soldenor.android.bestapps.global.FetchGlobal;

public class TutorialNextClickListener implements View.OnClickListener
{
    final TutorialActivity activity;
    final ViewPager pager;
    final SharedPreferences preferences;

    public TutorialNextClickListener(final TutorialActivity activity, final ViewPager pager, final SharedPreferences preferences)
    {
        this.activity = activity;
        this.pager = pager;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v)
    {
        // Pages are 0-based, so pages 0 and 1 move forward and page 2 ends the tutorial; the
        // tracked value is currentItem + 1, for example 1 on the first page.
        if (pager.getCurrentItem() + 1 < 3)
        {
            FetchGlobal.appHelper.trackSearch(null, "Education", "next_page", "click", null, pager.getCurrentItem() + 1,
                    0, 1, "Tutorial");
            AnalyticsTracker.sendEvent(activity, "fetchplus_tutorial", "TUTORIAL_NEXT", null,
                    TutorialActivity.getElapsedTime(activity));
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            PreferenceHelper.savePreferenceBoolean(preferences, "SHOW_TUTORIAL_POPUP", false);
        }
        else
        {
            FetchGlobal.appHelper.trackSearch(null, "Education", "feed", "click", null, pager.getCurrentItem() + 1, 0, 1, "Tutorial");
            AnalyticsTracker.sendEvent(activity, "fetchplus_tutorial", "TUTORIAL_OK",
                    null, TutorialActivity.getElapsedTime(activity));
            TutorialActivity.setCompleted(activity, true);
            activity.finish();
            // finish() only schedules the close, so this preference write still runs.
            PreferenceHelper.savePreferenceBoolean(preferences, "SHOW_TUTORIAL_POPUP", false);
        }
    }
}
