/*
 * Click listener that launches another installed app by package name and optional activity class
 * through AppIntents.launchApp, which falls back to the package's launcher class.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class LaunchAppClickListener implements View.OnClickListener {
    final Context context;
    final String packageName;
    final String className;

    LaunchAppClickListener(Context context, String packageName, String className) {
        this.context = context;
        this.packageName = packageName;
        this.className = className;
    }

    @Override
    public void onClick(final View paramView) {
        AppIntents.launchApp(context, packageName, className);
    }
}
