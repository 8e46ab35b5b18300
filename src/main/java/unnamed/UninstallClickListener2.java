/*
 * Click listener for uninstall. It logs an App Uninstall event under the category, then starts the
 * system uninstall for the package.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class UninstallClickListener2 implements View.OnClickListener {
    final Context context;
    final String category;
    final String packageName;
    final AppPersistenceManager appState;

    UninstallClickListener2(Context context, String category, String packageName, AppPersistenceManager appState) {
        this.context = context;
        this.category = category;
        this.packageName = packageName;
        this.appState = appState;
    }

    @Override
    public void onClick(View arg0) {

        AnalyticsTracker.sendEvent(context, category, "App Uninstall", packageName, 0L);
        // uninstallApp takes the package from its second parameter, so packageName goes there and
        // category fills the last parameter.
        AppIntents.uninstallApp(context, packageName, appState, category);
    }
}
