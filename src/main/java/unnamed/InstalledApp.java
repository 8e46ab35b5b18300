/*
 * Mutable record of one installed app's display and state fields. Equality and hash use only
 * packageName, so two instances with the same package match in sets and maps whatever their other
 * fields hold.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

public class InstalledApp {
    public String packageName;
    public String note;
    public String label;
    public String category = "";
    public int state = 1;
    public boolean visible = true;
    public Drawable icon;
    public int position;
    public long installTime;
    public boolean pinned = false;
    public boolean hidden = false;
    public boolean selected;
    public String versionName;
    public long lastUpdateTime;
    public int rank = -1;
    public ApplicationInfo appInfo;
    public boolean checked;

    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;

        // A reference check covers two null package names; otherwise the strings are compared. The
        // classes must match exactly, so a subclass instance never equals a base instance.
        if (object == this)
            sameSame = true;
        else if (object != null && object.getClass() == this.getClass()) {
            InstalledApp app = (InstalledApp) object;

            if (this.packageName == app.packageName)
                sameSame = true;
            else if (this.packageName != null && this.packageName.equals(app.packageName))
                sameSame = true;
        }

        return sameSame;
    }

    @Override
    public int hashCode() {
        // Constant offset plus the packageName hash, 0 for null, consistent with equals().
        int result = 6727;
        result += (this.packageName == null ? 0 : this.packageName.hashCode());

        return result;
    }

    public static boolean isGooglePlayInstaller(String installer) {
        // A null installer also counts, so an app with no recorded installer returns true.
        return (installer == null || installer.equals("com.android.vending")) ? true : false;
    }
}
