/*
 * Carries out the popup-menu action chosen for an app row, using the ids 0–4 added in
 * AppRowHolder.showPopupMenu: similar-apps search, details page for rating, launching the app,
 * uninstall, or the store page. Each case first sends an analytics event tagged with
 * trackingScreen, which is the screen name AppRowHolder.bind picked from sortMode. Unknown ids do
 * nothing.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.BlenderSearch;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final String packageName, appName, activityName, trackingScreen;
    final AppRowHolder adapter;
    MenuItemClickListener(AppRowHolder adapter,
			  String trackingScreen,
			  final String packageName,
			  final String appName,
			  final String activityName) {
        this.adapter=adapter;
        this.trackingScreen=trackingScreen;
        this.packageName=packageName;
        this.appName=appName;
        this.activityName=activityName;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                //blender

                AnalyticsTracker.sendEvent(adapter.adapter.context, trackingScreen, "Similar App Clicked", appName, 0L);

                App app = new App();
                app.title = appName;
                app.packageName = packageName;
                // The search here is built with appType "GAME", whereas the row's own similar
                // button uses "".
                app.appType = "GAME"; // hardcoded
                BlenderSearch search = BlenderSearch.forApp(app);

                AppIntents.openBlender(adapter.adapter.context, trackingScreen,
                        search);
                break;


            case 1:
                // rate app

                AnalyticsTracker.sendEvent(adapter.adapter.context, trackingScreen, "About Clicked", appName, 0L);

                app = new App();
                app.packageName = packageName;
                app.title = appName;
                // The details and uninstall actions pass a fixed screen name instead of
                // trackingScreen.
                AppIntents.openDetails(adapter.adapter.context, app, true, "fetchplus_similar_myappsmenu", "", null, null, false);

                break;

            case 2:
                // open app

                AnalyticsTracker.sendEvent(adapter.adapter.context, trackingScreen, "Open Clicked", appName, 0L);

                app = new App();
                app.packageName = packageName;
                app.title = appName;
                AppIntents.launchApp(adapter.adapter.context, packageName, activityName);

                break;
            case 3:

                // uninstall
                AnalyticsTracker.sendEvent(adapter.adapter.context,trackingScreen, "App Uninstall", packageName, 0L);
                AppIntents.uninstallApp(adapter.adapter.context, packageName,
                        adapter.adapter.listener,"fetchplus_similar_myappsmenu");
                break;
            case 4:
                // open market

                AnalyticsTracker.sendEvent(adapter.adapter.context, trackingScreen, "Market Clicked", packageName, 0L);

                AppIntents.openMarketWithTracking(adapter.adapter.context, packageName,trackingScreen, true);
                break;
        }

        // Returning false tells PopupMenu the click was not consumed, in every case.
        return false;
    }
}
