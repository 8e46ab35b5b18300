/*
 * Click listener for an app feed card. It opens the blender screen on a search built from the
 * card's app, then sends a feed-card analytics event.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.BlenderSearch;

final class FeedCardAppClickListener implements View.OnClickListener {
    final App app;
    final Context context;
    final String referrer;

    FeedCardAppClickListener(App app, Context context, String referrer) {
        this.app = app;
        this.context = context;
        this.referrer = referrer;
    }

    @Override
    public void onClick(View v) {
        BlenderSearch blenderSearch = BlenderSearch.forApp(app);
        AppIntents.openBlender(context, referrer, blenderSearch);

        // The label is a fixed prefix plus the app title, so clicks are counted per app.
        AnalyticsTracker.sendEvent(context, "fetchplus_feed", "Feed card clicked", "follow_education_" + app.getTitle(), 0L);
    }
}
