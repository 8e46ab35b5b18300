/*
 * Click listener for the move-to-SD action. It sends a fixed analytics event, then opens the
 * system app details page.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class MoveToSdClickListener implements View.OnClickListener {
    final Context context;
    final String referrer;
    final AppPersistenceManager appState;

    MoveToSdClickListener(Context context, String referrer, AppPersistenceManager appState) {
        this.context = context;
        this.referrer = referrer;
        this.appState = appState;
    }

    @Override
    public void onClick(View v) {

        AnalyticsTracker.sendEvent(context, "fetchplus_make_space_myapps", "Move to SD clicked", "move to sd", 0L);

        // openAppSettings treats referrer as the package whose settings page opens.
        AppIntents.openAppSettings(context, referrer, appState);
    }
}
