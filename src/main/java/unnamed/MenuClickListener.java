/*
 * Captures one row's menu arguments at bind time. On click, it logs an analytics event and asks
 * the holder to show the popup menu anchored on the row's menu button.
 */
package unnamed;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final String packageName;
    final String appTitle;
    final String activityName;
    final boolean hasExtra;
    final View anchor;
    final String key;
    /**
     * The field named adapter holds the AppRowHolder, and position receives the sortMode passed as
     * viewType.
     */
    final AppRowHolder adapter;
    final int position;

    MenuClickListener(AppRowHolder adapter, final String packageName,
		      final String appTitle, final String activityName,
		      final boolean hasExtra, final View anchor,
		      final String key, final int viewPosition) {
        this.adapter = adapter;
        this.packageName = packageName;
        this.appTitle = appTitle;
        this.activityName = activityName;
        this.hasExtra = hasExtra;
        this.anchor = anchor;
        this.key = key;
        this.position = viewPosition;
    }

    @Override
    public void onClick(View v) {

        AnalyticsTracker.sendEvent(adapter.adapter.context, "My Apps Tab", "MyApps Menu clicked", appTitle, 0L);
        adapter.showPopupMenu(packageName, appTitle, activityName, hasExtra, anchor,
                key, position);
    }
}
