/*
 * Click listener that opens the gallery screen for an app at a fixed image position.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.soldenor.android.bestapps.model.App;

import java.util.List;

final class GalleryClickListener implements View.OnClickListener {
    final List list;
    final Context context;
    final App app;
    final int position;

    GalleryClickListener(List list, Context context, App app, int position) {
        this.list = list;
        this.context = context;
        this.app = app;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Opens only when the image list is non-null and non-empty; position is not checked
        // against the list's size.
        if (list != null && list.size() > 0) {
            AppIntents.openGallery(context, app, position);
        }
    }
}
