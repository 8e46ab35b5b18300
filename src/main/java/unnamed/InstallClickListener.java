/*
 * Handles the install button shown in mode 3: it sends an analytics event with the row's package,
 * then opens that package's store page with tracking.
 */
package unnamed;

import android.view.View;

class InstallClickListener implements View.OnClickListener {
    final AppRowHolder holder;

    InstallClickListener(AppRowHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        AnalyticsTracker.sendEvent(holder.adapter.context,"fetchplus_make_space_myapps", "App Uninstall", holder.packageName, 0L);

        AppIntents.openMarketWithTracking(holder.adapter.context, holder.packageName, "fetchplus_make_space_myapps", false);

    }
}
