/*
 * Binds one feed row that shows either a native ad session or a plain App in the same card layout.
 * bind(FeedItem) first calls the base clear() to release the previous card's image, then branches
 * on feedItem.session. The ad path renders the ad into the root view, fills text from the
 * NativeAd2 and wires FeedAppClickListener. The app path fills text from the App and wires an
 * install listener from AppIntents. Both paths put the same listener on the install button and the
 * whole container, and both end by showing firstTitle.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.FeedItem;
import com.soldenor.android.bestapps.model.SearchOptions;
import com.facebook.drawee.view.SimpleDraweeView;

class FeedAppHolder extends FeedCardBase {

    final FeedAdapter adapter;

    /**
     * Keep the url for our image (reuse when possible)
     */
    volatile String iconUrl;

    /**
     * The current item being rendered
     */
    volatile FeedItem feedItem;

    /**
     * Source of app
     */
    String source;

    /**
     * The container view for all widgets
     */
    View view;

    ViewGroup container;
    RelativeLayout appInfoContainer;

    /**
     * Title for the app
     */
    TextView titleText;

    /**
     * Info about the app
     */
    TextView infoText;

    /**
     * File size info
     */
    TextView sizeInfo;

    /**
     * Rating for app
     */
    RatingBar ratingBar;

    /**
     * Button for install
     */
    Button installButton;

    /**
     * Install button text from the layout
     */
    CharSequence installButtonText;

    /**
     * Icon for app
     */
    SimpleDraweeView icon;


    /**
     * rating Image
     */
    ImageView ratingImage;

    /**
     * reason title
     */
    TextView reasonTitle;


    /**
     * reason text
     */
    TextView reasonText;


    /**
     * "new" badge
     */
    TextView newBadge;


    /**
     * date text
     */
    TextView dateText;


    /**
     * first title
     */
    TextView firstTitle;




	/**
     * first text
     */
    TextView firstText;




    /**
     * Container for action buttons
     */
    LinearLayout actionContainer;

    /**
     * Container for rating image
     */
    RelativeLayout ratingContainer;



	/**
	 * Taken from the adapter in the constructor; FeedAppClickListener launches its intent through
	 * it.
	 */
	Context context;

    StringBuilder builder = new StringBuilder();

    public FeedAppHolder(FeedAdapter adapter, View view) {
        super(adapter);

        this.adapter = adapter;
        this.view = view;

        container = (ViewGroup) view.findViewById(R.id.feed_container);
        appInfoContainer = (RelativeLayout) view.findViewById(R.id.app_info_container);
        titleText = (TextView) view.findViewById(R.id.feed_app_title);
        infoText = (TextView) view.findViewById(R.id.feed_app_info);
        sizeInfo = (TextView) view.findViewById(R.id.feed_app_size_info);

        ratingBar = (RatingBar) view.findViewById(R.id.feed_app_rating);

        installButton = (Button) view.findViewById(R.id.feed_install_btn);
        // Read here, before any bind, because the ad path overwrites the button with its cta and
        // this is the only copy of the layout's own label.
        installButtonText = installButton.getText();
        icon = (SimpleDraweeView) view.findViewById(R.id.feed_app_icon);
        ratingImage = (ImageView) view.findViewById(R.id.feed_fetch_rating_img);
        reasonTitle = (TextView) view.findViewById(R.id.feed_reason_title);
        reasonText = (TextView) view.findViewById(R.id.feed_reason_text);

        firstText = (TextView) view.findViewById(R.id.feed_first_text);
        firstTitle = (TextView) view.findViewById(R.id.feed_first_title);

        dateText = (TextView) view.findViewById(R.id.feed_app_date);
        newBadge = (TextView) view.findViewById(R.id.feed_new);


        actionContainer = (LinearLayout) view.findViewById(R.id.feed_card_action_btn_containers);

        ratingContainer = (RelativeLayout) view.findViewById(R.id.feed_fetch_rating_cont);

        context = adapter.getContext();

        // hide info text
        infoText.setVisibility(View.INVISIBLE);

        // hide action buttons and rating
        actionContainer.setVisibility(View.GONE);
        // Info text is INVISIBLE, so it keeps its space, while the action and rating containers
        // are GONE; no bind method in this class shows them again.
        ratingContainer.setVisibility(View.GONE);
    }

    public void bind(FeedItem feedItem) {
        // Must run before card is reassigned: clear() releases the image of whatever card this
        // recycled row held last, then nulls it.
        clear();

        // card becomes null for plain app items, so the next clear() skips the release.
        this.card = feedItem.session;
        this.feedItem = feedItem;

        if (feedItem.session != null) {

            // The cast requires the row's root view to be a ViewGroup.
            feedItem.session.image.renderAd((ViewGroup) view);

            // Do bindings
            bind(feedItem.session);

            // Ad rows open the session's landing URL on tap, and the impression below is sent on
            // every bind with no seen check.
            View.OnClickListener listener = createClickListener(feedItem);
            installButton.setOnClickListener(listener);
            container.setOnClickListener(listener);

            //Track Ad impression, for analytics
            FetchGlobal.appHelper.trackEvent(feedItem.session.title, adapter.buildTrackingUrl(feedItem.session.getCacheKey(), feedItem.sortOrder, feedItem.sourceId, feedItem.getFeedItemId(), feedItem.session.placementId),
                    true, feedItem.app.trackingId, feedItem.app.playlistId, false, true, false);

        } else {
            // Do bindings
            bind(feedItem.app);

            // Get the source
            source = adapter.getSourceName(feedItem, context);

            // Only sourceId is filled, as a string; for example, sourceId 12 becomes "12".
            SearchOptions sO = new SearchOptions();
            sO.sourceId = String.valueOf(feedItem.sourceId);
            // Set install handler
            View.OnClickListener listener = AppIntents.createInstallClickListener(adapter.activity, feedItem.app,
                    adapter.buildTrackingUrl(source + "_direct", feedItem.sortOrder, feedItem.sourceId, feedItem.getFeedItemId(), feedItem.getPlaylistName(), false), "", null, null, null, sO);

            // The install listener's tracking URL uses the source name plus "_direct", for example
            // "store" becomes "store_direct". The view event below uses the plain source.
            installButton.setOnClickListener(listener);
            container.setOnClickListener(listener);

            // Track
            // See if this is a new app we are showing
            if (!feedItem.checkAndMarkSeen()) {
                // Sent only when checkAndMarkSeen() returns false, unlike the ad branch, which
                // tracks on each bind; the installed flag is checked against the adapter's
                // context.
                FetchGlobal.appHelper.trackEvent(feedItem.app.packageName,
                        adapter.buildTrackingUrl(source, feedItem.sortOrder, feedItem.sourceId, feedItem.getFeedItemId(),
                                feedItem.getPlaylistName()), true, feedItem.app.trackingId,
                        feedItem.app.playlistId, feedItem.app.isInstalled(adapter.getContext()), false, false);
            }
        }


        // Set on both paths, and the text comes from the FeedItem rather than from the ad or app.
        firstTitle.setVisibility(View.VISIBLE);
        firstTitle.setText(feedItem.firstTitle);

    }

    /**
     * Overload for ad sessions; reasonText receives the ad's description.
     */
    public void bind(NativeAd2 app) {
        // Title
        titleText.setText(app.title);

        // Description
        reasonText.setText(app.description);

        // Ads set their own button text; the App path restores the layout's text.
        installButton.setText(app.cta);

        applyScale(app.rating);

        // Trying to load icon
        loadIcon(app.iconUrl);
    }

    /**
     * Fills the same fields as the ad overload, but the button text comes from installButtonText.
     */
    public void bind(App app) {
        // Title
        titleText.setText(app.title);
        // Description
        reasonText.setText(app.description);

        installButton.setText(installButtonText);

        applyScale(app.rating);

        // Trying to load icon
        loadIcon(app.iconUrl);
    }

    private void applyScale(double rating) {
    }

    /**
     * Load icon async
     *
     * @param url
     */
    private void loadIcon(String url) {

        // Requests an icon 96 dp wide in pixels: density 2.0 gives 192, and density 3.0 gives 288.
        iconUrl = UrlUtils.buildImageWidthUrl(url, (int) (96 * adapter.density));
        if (iconUrl != null && iconUrl.length() > 0) {
            icon.setImageURI(Uri.parse(iconUrl));
        } else {
            // A null or empty URL from UrlUtils makes no image request and leaves iconUrl null.
            iconUrl = null;
        }
    }

    /**
     * Each call makes a new listener bound to this holder and the given item.
     */
    public View.OnClickListener createClickListener(FeedItem item) {
        return new FeedAppClickListener(this, item);
    }
}
