/*
 * Receives the icon loaded by AppIconTask together with its package name.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface IconCallback {

    void onIconLoaded(Drawable icon, String packageName);

}
