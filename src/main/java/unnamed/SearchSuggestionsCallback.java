/*
 * Response listener that turns a search tag into a suggestion cursor for the search list. A
 * positive delay reschedules the same work on a Handler. It runs again with zero delay only if the
 * activity's query text still equals this keyword, so results for outdated keystrokes are dropped.
 * With zero delay it queries the content resolver with the keyword and tag, then either builds the
 * adapter on first use or swaps in the new cursor.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;

import com.android.volley.Response;

import com.soldenor.android.SearchActivity;

public class SearchSuggestionsCallback implements Response.Listener<String>
{
    final SearchActivity activity;
    final Long delay;
    final String keyword;

    public SearchSuggestionsCallback(final SearchActivity activity, final Long delay, final String keyword)
    {
        this.activity = activity;
        this.delay = delay;
        this.keyword = keyword;
    }

    @Override
    public void onResponse(final String tag)
    {
        Cursor suggestions = null;
        try
        {
            // Comes back after the delay without holding the UI thread, and only while the query
            // text is still this keyword; 0 queries at once.
            if (delay > 0)
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (keyword.equals(activity.queryText))
                        {
                            new SearchSuggestionsCallback(activity, 0L, keyword).onResponse(tag);
                        }
                    }
                }, delay);
                return;
            }

            // The keyword and the tag fill the query's selection arguments, in that order.
            final String[] selectionArgs = new String[]{keyword, tag};

            suggestions = activity.getContentResolver().query(SearchActivity.getSearchUri(), SearchActivity.getSuggestionColumns(),
                    " ?", selectionArgs, SearchActivity.getEmptyLabel());
        }
        catch (Exception e)
        {
            // Any failure, including a null delay, leaves no cursor, so nothing is shown.
            if (suggestions != null)
            {
                suggestions.close();
            }
            suggestions = null;
        }
        // A missing or closed cursor shows nothing and skips the log.
        if (suggestions != null && !suggestions.isClosed())
        {
            if (SearchActivity.getAdapter(activity) == null)
            {
                // On the first result the adapter is built around this cursor with the activity's
                // package filter, paid, sort and modify settings.
                SearchActivity.setAdapter(activity, new SearchCursorAdapter(activity, suggestions, 0, activity.packageName,
                        activity.paid, activity.sortFilter, activity.modify));
                if (!activity.referrer.equals("fetchplus_search"))
                {
                    SearchActivity.getAdapter(activity).analyticsTag = activity.referrer;
                }
                // Previously selected ids, when present, seed the new adapter's shown positions.
                if (SearchActivity.getSelectedIds(activity) != null)
                {
                    SearchActivity.getAdapter(activity).shownPositions = SearchActivity.getSelectedIds(activity);
                }
                activity.listView.setAdapter(SearchActivity.getAdapter(activity));
            }
            else if (suggestions.getCount() != 0)
            {
                // Only a non-empty cursor replaces the current one, so an empty result leaves the
                // list showing its earlier rows.
                SearchActivity.getAdapter(activity).changeCursor(suggestions);
            }
            else
            {
                // The empty cursor is closed here because no adapter takes it.
                suggestions.close();
            }

            Logger2.log(tag);
        }
    }
}
