/*
 * Loads the first screenshot of a feed row into its screenshot_image view, sized to the screen.
 * The constructor fixes the target width and height once. refresh(FeedItem) sets item.session from
 * the global settings, refreshes the image from the session or the App, then rebinds the row
 * through FeedAppHolder.bind. Image work happens only in grid layout, the same condition under
 * which the view is found.
 */
package unnamed;

import android.net.Uri;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.FeedItem;
import com.facebook.drawee.view.SimpleDraweeView;

class FeedCardImageLoader {

    volatile String imageUrl;

    final FeedAdapter adapter;

    FeedAppHolder row;

    int imageWidth = 400;

    int imageHeight = 175;

    /**
     * Reference to the image view
     */
    SimpleDraweeView imageView;

    public FeedCardImageLoader(FeedAdapter adapter, FeedAppHolder row) {
        this.adapter = adapter;
        this.row = row;

        // Calculate image height and width
        imageWidth = DeviceSupport.getInstance().getScreenWidth(adapter.activity) - (int) (96 * adapter.density);
        // Width is the screen width less 96 dp; for example, a 1080 px screen at density 3.0 gives
        // 1080 - 288 = 792.
        imageHeight = adapter.activity.getResources().getDimensionPixelSize(R.dimen.feedRow_img_height);

        if (imageHeight <= 0) {
            // Fallback when the dimension resolves to zero or less: 175 dp, which is 350 px at
            // density 2.0.
            imageHeight = (int) (175 * adapter.density);
        }

        // Narrow the width in landscape and on tablets
        if (adapter.isLandscape && adapter.isTablet) {
            // Landscape tablets divide the width by three (792 becomes 264); landscape phones and
            // portrait tablets divide it by two (792 becomes 396).
            imageWidth = (int) Math.floor(imageWidth / 3.0);
        } else if (adapter.isLandscape) {
            imageWidth = (int) Math.floor(imageWidth / 2.0);
        } else if (adapter.isTablet) {
            imageWidth = (int) Math.floor(imageWidth / 2.0);
        }

        if (adapter.isGridLayout()) {
            findImageView();
        }
    }

    public void findImageView() {
        if (imageView == null) {
            imageView = (SimpleDraweeView) row.view.findViewById(R.id.screenshot_image);
        }
    }

    public void refresh(FeedItem item) {
        // The session is replaced on every refresh, so which branch runs depends on
        // getGlobalSettings, not on the item's earlier session.
        item.session = FetchGlobal.getGlobalSettings(row.context);

        if (item.session != null) {
            refresh(item.session);
            row.bind(item);
        } else {
            refresh(item.app);
            row.bind(item);
        }
    }

    public void refresh(NativeAd2 app) {
        if (adapter.isGridLayout()) {
            // Log
            Logger2.log("Refreshing [" + app.title + "]");
            loadImage(UrlUtils.buildImageSizeUrl(app.screenshotUrl, imageWidth, imageHeight));
        }
    }

    public void refresh(App app) {

        if (adapter.isGridLayout()) {
            // Log
            Logger2.log("Refreshing [" + app.title + "]");
            loadImage(UrlUtils.buildImageSizeUrl(app.screenshots.get(0), imageWidth, imageHeight));
        }
    }

    private void loadImage(String newImageUrl) {

        // An unchanged URL returns early, so rebinding the same item does not reload the view.
        if (!newImageUrl.equals(this.imageUrl)) {
            // Now update it
            Logger2.log(" new=" + newImageUrl + "    old=" + this.imageUrl);

            // Save it for later
            this.imageUrl = newImageUrl;

            // See if we have an image URL
            if ((this.imageUrl == null) || "".equals(this.imageUrl.trim())) {
                // No image
                this.imageUrl = null;
            } else {
                this.imageView.setImageURI(Uri.parse(imageUrl));
            }
        }
    }
}
