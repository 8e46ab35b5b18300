/*
 * Click listener behind the install buttons. It logs a store-search analytics event, runs an
 * optional extra listener, remembers the user's search text and logs the install click. It then
 * hands off to AppIntents.installApp with the category as referrer.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.SearchOptions;

final class InstallClickListener2 implements View.OnClickListener {
    final String keyword;
    final String query;
    final SearchOptions options;
    final Context context;
    final String category;
    final View.OnClickListener listener;
    final String userSearch;
    final App app;

    InstallClickListener2(String keyword, String query, SearchOptions options, Context context, String category, View.OnClickListener listener, String userSearch, App app) {
        this.keyword = keyword;
        this.query = query;
        this.options = options;
        this.context = context;
        this.category = category;
        this.listener = listener;
        this.userSearch = userSearch;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // Label choice: keyword if set, else query formatted with the search options, else
        // "Unknown". A null or empty result sends no search event.
        String searchQuery;
        if (keyword != null) {
            searchQuery = keyword;
        } else if (query != null) {
            searchQuery = FeedCard.formatTraits(query, options, null);
        } else {
            searchQuery = "Unknown";
        }
        if (searchQuery != null && searchQuery.length() != 0) {
            AnalyticsTracker.sendEvent(context, category, "Install GooglePlay Search", searchQuery, 0L);
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The extra listener runs before the preference write and before installApp.
        if (listener != null) {
            listener.onClick(v);
        }
        if (userSearch != null && !userSearch.equals("")) {
            PackageHelper.savePreferenceString(sharedPreferences, "SearchedByUser", userSearch);
        }

        // app must be non-null here, since its package name is read for the event.
        AnalyticsTracker.sendEvent(context, category, "Install GooglePlay", app.getPackageName(), 0L);

        AppIntents.installApp(context, app, category, options);
    }
}
