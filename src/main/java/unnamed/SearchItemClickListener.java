/*
 * Row click handler for a search template card: it logs a search click and two analytics events
 * under the holder's page name, then opens the blender screen for the search. The source name
 * passed to openBlender depends on owner.isApp, choosing the app template or the game template
 * variant.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.BlenderSearch;

class SearchItemClickListener implements View.OnClickListener {
    final BlenderViewHolder owner;
    final BlenderSearch search;

    SearchItemClickListener(BlenderViewHolder owner, BlenderSearch search) {
        this.owner = owner;
        this.search = search;
    }


    @Override
    public void onClick(View v) {
        FetchGlobal.appHelper.trackSearch(search.name, "Template", search.name, "click", null,
                search.pageNumber, 0, 1, owner.isApp ? "app_template" : "game_template");

        String pageName = owner.isApp ? "fetchplus_searchresults_searchclick_apptemplate" : "fetchplus_searchresults_searchclick_gametemplate";
        AnalyticsTracker.sendEvent(owner.activity, owner.pageName, "Search Selected Checkerboard",
                String.valueOf(search.getId()), 0L);

        AnalyticsTracker.sendEvent(owner.activity, owner.pageName, "Search Clicked Checkerboard",
                "test", 0L);

        AppIntents.openBlender(owner.activity, pageName, search);
    }
}
