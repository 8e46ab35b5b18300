/*
 * Handles a tap on the sort bar that appears after an index press. It reloads the list in the
 * current sortMode without index sorting, logs a mode-specific analytics event, and returns the
 * screen to its plain state.
 */
package unnamed;

import android.view.View;

class SortClickListener implements View.OnClickListener {

    final MyAppsFragment fragment;

    SortClickListener(MyAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Until migration completes no load starts, yet the view reset below still runs.
        if (AppPersistenceManager.isMigrationComplete(false, fragment.activity)) {
            if (fragment.sortMode == 2) {
                // Modes 2 and 3 pass the mode with the index flag false; modes 0 and 1 use the
                // single-argument constructor.
                new AppListCursorTask(fragment.createCursorCallback(-1f, -1f), false, 2).execute(fragment.appQuery);
                AnalyticsTracker.sendEvent(fragment.activity, "fetchplus_make_space_myapps", "Sort by size clicked",fragment.referrer, 0L);
            } else if (fragment.sortMode == 3){
                new AppListCursorTask(fragment.createCursorCallback(-1f, -1f), false, 3).execute(fragment.appQuery);
                AnalyticsTracker.sendEvent(fragment.activity, "fetchplus_uninstalled_myappsmenu", "Sort by recent clicked",fragment.referrer, 0L);
            } else {
                new AppListCursorTask(fragment.createCursorCallback(-1f, -1f)).execute(fragment.appQuery);
                if (fragment.sortMode == 0) {
                    AnalyticsTracker.sendEvent(fragment.activity, "fetchplus_similar_myapps", "Sort by recent clicked",fragment.referrer, 0L);
                } else{
                    AnalyticsTracker.sendEvent(fragment.activity, "fetchplus_like_myapps", "Sort by recent clicked",fragment.referrer, 0L);
                }
            }
        }
        // Reattaches the adapter, turns index scrolling off and hides the sort bar and its
        // padding; this hidden state is what onSaveInstanceState later stores.
        fragment.listView.setAdapter(fragment.appAdapter);
        fragment.indexFragment.setListView(fragment.listView);
        fragment.indexFragment.setScrolling(false);
        fragment.sortRecentView.setVisibility(View.GONE);
        fragment.listPadding.setVisibility(View.GONE);
    }
}
