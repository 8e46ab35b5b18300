package unnamed;

import android.content.Context;
import android.view.View;

import com.soldenor.android.bestapps.model.BlenderSearch;

/**
 * Opens the blender screen with a search for query, then logs the feed card click.
 */
final class FeedCardTutorialClickListener implements View.OnClickListener {
    final String referrer;
    final Context context;
    final String query;

    FeedCardTutorialClickListener(String query, Context context, String referrer) {
        this.query = query;
        this.context = context;
        this.referrer = referrer;
    }

    @Override
    public void onClick(View v) {
        BlenderSearch blenderSearch = BlenderSearch.forQuery(query);
        AppIntents.openBlender(context, referrer, blenderSearch);

        // The label is the fixed prefix followed by query, so each query is counted separately.
        AnalyticsTracker.sendEvent(context, "fetchplus_feed", "Feed card clicked", "follow_education_card_" + query, 0L);
    }
}
