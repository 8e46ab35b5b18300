/*
 * A menu-item listener that starts an email activity when its item is clicked. The intent comes
 * from AppIntents.createEmailIntent, built from the stored context, app and extra string.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;

import com.soldenor.android.bestapps.model.App;

final class AppMenuClickListener implements MenuItem.OnMenuItemClickListener {

    final App app;
    final String extra;
    final Context context;

    AppMenuClickListener(Context context, App app, String extra) {
        this.context = context;
        this.app = app;
        this.extra = extra;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        context.startActivity(AppIntents.createEmailIntent(this.context, this.app, this.extra));
        // Returning true marks the click as handled.
        return true;
    }
}
