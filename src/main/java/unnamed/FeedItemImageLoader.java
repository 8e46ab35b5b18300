package unnamed;

import android.net.Uri;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.FeedItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Sizes and loads the first screenshot for a FeedViewHolder2 row, only in grid layout, then binds
 * the holder.
 */
class FeedItemImageLoader {

    volatile String imageUrl;

    final FeedAdapter adapter;

    /**
     * Our holder for refreshes/updates
     */
    FeedViewHolder2 holder;

    /**
     * Reference to the image view
     */
    SimpleDraweeView imageView;

    /**
     * The current item
     */
    volatile App app;

    /**
     * The width of the image or card
     */
    int imageWidth = 400;

    /**
     * The height of the image on the card
     */
    int imageHeight = 175;


    /**
     * Setup a new instance of the class for the given holder.
     *
     * @param adapter
     * @param holder
     */
    public FeedItemImageLoader(FeedAdapter adapter, FeedViewHolder2 holder) {
        this.adapter = adapter;

        // Save holder
        this.holder = holder;

        // Calculate image height and width
        imageWidth = DeviceSupport.getInstance().getScreenWidth(adapter.activity) - (int) (96 * adapter.density);
        // Same sizing as FeedCardImageLoader: screen width minus 96 dp, halved or cut to a third
        // in landscape or on tablets.
        imageHeight = adapter.activity.getResources().getDimensionPixelSize(R.dimen.feedRow_img_height);

        // Falls back to 175 dp when the dimension resolves to zero or less.
        if (imageHeight <= 0) {
            imageHeight = (int) (175 * adapter.density);
        }

        // Narrow the width in landscape and on tablets
        if (adapter.isLandscape && adapter.isTablet) {
            imageWidth = (int) Math.floor(imageWidth / 3.0);
        } else if (adapter.isLandscape) {
            imageWidth = (int) Math.floor(imageWidth / 2.0);
        } else if (adapter.isTablet) {
            imageWidth = (int) Math.floor(imageWidth / 2.0);
        }


        // imageView is only found in grid layout, and bind only uses it inside the same check.
        if (adapter.isGridLayout()) {
            findImageView();
        }
    }

    public void findImageView() {
        if (imageView == null) {
            imageView = (SimpleDraweeView) holder.itemView.findViewById(R.id.screenshot_image);
        }
    }

    /**
     * In grid layout, getApp() must be non-null.
     */
    public void bind(FeedItem item) {

        // Get the app for this item
        App app = item.getApp();

        // Bind the image if we need to

        if (adapter.isGridLayout()) {
            // Log
            Logger2.log("Refreshing [" + app.getPackageName() + "]");

            // Need at least one screenshot
            List<String> screenshots = app.screenshots;
            // Apps without screenshots clear the image a recycled holder still shows.
            if ((screenshots != null) && (screenshots.size() > 0)) {
                // Process if we need to
                String newImageUrl = UrlUtils.buildImageSizeUrl(app.screenshots.get(0), imageWidth, imageHeight);

                // Check for the same image, dont flash if it is
                if (newImageUrl != null && !newImageUrl.equals(this.imageUrl)) {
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
            } else {
                this.imageUrl = null;
                this.imageView.setImageURI((Uri) null);
            }
        }

        // Let it bind with our new image view set
        holder.bind(item);
        // The app is stored only after the holder has been bound.
        this.app = app;
    }

}
