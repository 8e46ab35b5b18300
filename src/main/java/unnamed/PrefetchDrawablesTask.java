/*
 * Loads each search's drawable resource and stores it in the adapter's drawableCache, keyed by
 * resource id and held by a weak reference. The SearchResultsAdapter constructor runs this task on
 * a new thread.
 */
package unnamed;

import android.app.Activity;

import com.soldenor.android.bestapps.model.BlenderSearch;

import java.lang.ref.WeakReference;
import java.util.List;

class PrefetchDrawablesTask implements Runnable {
    final SearchResultsAdapter adapter;
    final List searches;
    final Activity activity;

    PrefetchDrawablesTask(SearchResultsAdapter searchResultsAdapter, List searches, Activity activity) {
        this.adapter = searchResultsAdapter;
        this.searches = searches;
        this.activity = activity;
    }

    @Override
    public void run() {
        for (BlenderSearch blenderSearch : (List<BlenderSearch>) this.searches) {
            // An offset of 0 is not a valid resource id, so no drawable is loaded for it.
            if (blenderSearch.offset == 0) continue;
            // Weak references let the garbage collector reclaim these drawables, so readers of the
            // cache can find cleared entries.
            this.adapter.drawableCache.put(blenderSearch.offset, new WeakReference<>(this.activity.getResources().getDrawable(blenderSearch.offset)));
        }
    }
}
