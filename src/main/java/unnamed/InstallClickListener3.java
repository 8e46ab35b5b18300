/*
 * Runs on click: it may record an analytics event for a search query, runs an optional delegate
 * listener, and then opens the app's detail page through AppIntents.openDetails. The page opens
 * with the stored category, referrer, query, search options and refresh flag.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.SearchOptions;

final class InstallClickListener3 implements View.OnClickListener {


    final Context context;
    final String category;
    final View.OnClickListener delegate;
    final String referrer;
    final SearchOptions searchOptions;
    final String query;
    final App app;
    final boolean forceRefresh;

    InstallClickListener3(String query, Context context, String category, View.OnClickListener delegate, String referrer, App app, SearchOptions searchOptions, boolean forceRefresh) {
        this.query = query;
        this.context = context;
        this.category = category;
        this.delegate = delegate;
        this.referrer = referrer;
        this.app = app;
        this.searchOptions = searchOptions;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onClick(View view) {

        // Null and empty queries both skip the analytics event.
        if (query != null &&query.length() != 0) {


                AnalyticsTracker.sendEvent(context, category, "Install DetailPage Search", query, 0L);

        }
        PreferenceManager.getDefaultSharedPreferences(context);
        // The delegate runs before the details are opened, so whatever it does happens first.
        if (delegate != null) {
            delegate.onClick(view);
        }

        // A null referrer is passed on as an empty string, and the other arguments are the same in
        // both branches.
        if (referrer == null) {
            AppIntents.openDetails(context, app, true, category, "",  query, searchOptions, forceRefresh);
        } else {
            AppIntents.openDetails(context, app, true, category, referrer, query, searchOptions, forceRefresh);
        }
    }
}
