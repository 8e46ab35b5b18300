/*
 * OK button that ends the tutorial from any page: it tracks and logs the click with the elapsed
 * time, marks the tutorial completed and finishes the activity.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.TutorialActivity;
import com.soldenor.android.bestapps.global.FetchGlobal;

public class TutorialOkClickListener implements View.OnClickListener
{
    final TutorialActivity activity;

    public TutorialOkClickListener(final TutorialActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The page value is fixed at 0 here, unlike the Next button, which sends a page number.
        FetchGlobal.appHelper.trackSearch(null, "Education", "Feed", "Click", null, 0, 0, 1, "Tutorial");
        AnalyticsTracker.sendEvent(activity, "fetchplus_tutorial", "TUTORIAL_OK", null,
                TutorialActivity.getElapsedTime(activity));
        TutorialActivity.setCompleted(activity, true);
        activity.finish();
    }
}
