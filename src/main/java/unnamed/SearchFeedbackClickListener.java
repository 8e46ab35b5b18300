/*
 * Click handler on the search screen that logs a feedback event and then opens the feedback email
 * through AppIntents.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.SearchActivity;

public class SearchFeedbackClickListener implements View.OnClickListener
{
    final SearchActivity activity;

    public SearchFeedbackClickListener(final SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AnalyticsTracker.sendEvent(activity, "fetchplus_search",
                "Feedback", "fetchplus_apps", 0L);
        AppIntents.sendFeedbackEmail(activity);
    }
}
