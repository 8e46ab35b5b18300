/*
 * Click listener that records a "Search Start" analytics event with the search term. It then calls
 * AppIntents.openGenomeTraits with the feed items, category, term and source it was built with.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

final class SearchClickListener implements View.OnClickListener {


    final Context context;
    final String searchTerm;
    final ArrayList feedItems;
    final String category;
    final String source;

    SearchClickListener(Context context, String searchTerm, ArrayList feedItems, String category, String source) {
        this.context = context;
        this.searchTerm = searchTerm;
        this.feedItems = feedItems;
        this.category = category;
        this.source = source;
    }

    @Override
    public void onClick(View view) {

        // The event category is joined from two literals and gives "fetchplus_blender".
        AnalyticsTracker.sendEvent(context, "fetchplus_" + "blender", "Search Start", searchTerm, 0L);
        AppIntents.openGenomeTraits (context, feedItems, category, searchTerm,source);

    }
}
