/*
 * Query listener for the search box. Each text change resets the adapter's shown positions, stores
 * the text on the activity, clears the package filter for short text, and queues a new suggestion
 * request, cancelling the previous one on most keystrokes. Submitting logs the query, saves it as
 * a recent suggestion, tracks it, opens the search results with any package filter and closes the
 * activity.
 */
package unnamed;

import android.provider.SearchRecentSuggestions;
import android.support.v7.widget.SearchView.OnQueryTextListener;

import com.android.volley.Request.Priority;

import com.soldenor.android.SearchActivity;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.BlenderSearch;

import java.util.HashSet;

public class SearchQueryListener implements OnQueryTextListener
{
    final SearchActivity activity;

    public SearchQueryListener(final SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String arg0)
    {
        if (SearchActivity.getAdapter(activity) != null)
        {
            SearchActivity.getAdapter(activity).shownPositions = new HashSet<>();
        }
        activity.queryText = arg0;

        // Below two characters, including an empty box, the package filter and the search-icon
        // mode are dropped.
        if (arg0.length() < 2)
        {
            activity.modify = false;
            activity.packageName = null;
            if (SearchActivity.getAdapter(activity) != null)
            {
                SearchActivity.getAdapter(activity).setPackageFilter(activity.packageName);
                SearchActivity.getAdapter(activity).setShowSearchIcon(activity.modify);
            }
        }

        Long delay = 100L;

        // The previous request is kept when the length minus one is a multiple of 4: typing
        // "abcde" after "abcd" leaves the 4-character request, sent with no delay, to finish.
        if (SearchActivity.getRequest(activity) != null && (arg0.length() - 1) % 4 != 0)
        {
            SearchActivity.getRequest(activity).cancel();
        }

        //Search without delay on every fourth character
        if (arg0.length() % 4 == 0) delay = 0L;

        // The new request replaces the stored one, so the next keystroke can cancel it.
        SearchActivity.setRequest(activity, new TextRequest(RequestBuilder.build(activity, arg0), activity.createSearchLoader(delay, arg0),
                activity.createLoaderCallbacks(),
                Priority.NORMAL));

        RequestManager.getInstance(activity).addToRequestQueueWithTag(SearchActivity.getRequest(activity), activity);
        // Moves the list back to its first row for the new results.
        activity.listView.setSelection(0);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String arg0)
    {
        AnalyticsTracker.sendEvent(activity, "fetchplus_search",
                "Search Typing", arg0, 0L);

        BlenderSearch blenderSearch;

        // An empty package name is treated like none, giving an unfiltered search.
        if (activity.packageName != null && activity.packageName.length() > 0)
        {
            blenderSearch = BlenderSearch.forQueryWithFilter(arg0, activity.packageName);
        }
        else
        {
            blenderSearch = BlenderSearch.forQueryWithFilter(arg0, null);
        }

        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(activity,
                "com.soldenor.android.bestapps.provider.FetchSearchSuggestionsProvider", 3);
        // The suggestion row packs several fields into one semicolon-separated string; string
        // concatenation writes absent values as the literal text null.
        suggestions.saveRecentQuery(arg0, arg0 + ";android.intent.action.SEARCH;" + null + ";" + null + ";" + arg0 + ";" + null +
                ";fetchplus_playlist_search;Search Default;" +
                arg0 + ";recent;" + Integer.toString(0));
        FetchGlobal.appHelper.trackSearch(arg0, "Keyword", null, "Enter", arg0, 0, 0, 1, "New");

        AppIntents.searchBlender(activity, activity.referrer, arg0, blenderSearch);
        // Closing after the launch means the search screen is not returned to.
        activity.finish();
        return true;
    }
}
