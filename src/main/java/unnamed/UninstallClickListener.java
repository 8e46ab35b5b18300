/*
 * Handles the make-space uninstall button: it sends an analytics event with the row's package,
 * then starts the uninstall through AppIntents, passing the persistence manager.
 */
package unnamed;

import android.view.View;

class UninstallClickListener implements View.OnClickListener {
    final AppRowHolder holder;

    UninstallClickListener(AppRowHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {


        AnalyticsTracker.sendEvent(holder.adapter.context,"fetchplus_make_space_myapps", "App Uninstall", holder.packageName, 0L);

        AppIntents.uninstallApp(holder.adapter.context, holder.packageName, holder.adapter.listener,"fetchplus_makespace_myapps_uninstall");

    }
}
