/*
 * Shows one image URL in one SimpleDraweeView. The URL is fixed at construction. bind makes the
 * view visible, records the item's App, and loads the URL unless it is null or blank. In that case
 * url becomes null and no request is made.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.FeedItem;
import com.facebook.drawee.view.SimpleDraweeView;

class FeedImageBinder {

    final FeedAdapter adapter;

    volatile String url;

    SimpleDraweeView imageView;

    volatile App app;

    public FeedImageBinder(FeedAdapter adapter, SimpleDraweeView imageView, String url) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.url = url;
    }


    public void bind(FeedItem item) {
        // Get the app for this item
        App app = item.getApp();

        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }

        this.app = app;

        if ((this.url == null) || "".equals(this.url.trim())) {
            this.url = null;
        } else {
            this.imageView.setImageURI(Uri.parse(url));
        }
    }

}
