/*
 * Click listener for a similar-app link. It logs the search's package filter as the analytics
 * label, then opens the blender screen with that search.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.soldenor.android.bestapps.model.BlenderSearch;

final class SimilarAppClickListener implements View.OnClickListener {
    final Context context;
    final String referrer;
    final BlenderSearch search;

    SimilarAppClickListener(Context context, String referrer, BlenderSearch search) {
        this.context = context;
        this.referrer = referrer;
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        // The event is sent before the screen opens, and search must be non-null.
        AnalyticsTracker.sendEvent(context, referrer, "Similar App Clicked", search.packageFilter, 0L);
        AppIntents.openBlender(context, referrer, search);
    }
}
