/*
 * Binds one feed item to the views of an app card and wires every action on it. The constructor
 * looks up the child views once; bind fills title, rating, icon, badges, date and install state,
 * and attaches listeners that each capture this holder, so their callbacks read its fields and its
 * adapter. showMenu builds the popup whose item ids FeedMenuItemClickListener switches on, and
 * playLikeAnimation with clearLikeGlow swaps the like icon for a glow while a like request is in
 * flight.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.helper.StringUtils;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.FeedItem;
import com.soldenor.android.bestapps.model.SearchOptions;
import com.facebook.drawee.view.SimpleDraweeView;

class FeedViewHolder2 {
    Context context;
    /**
     * Item last bound; bind compares against it by reference to skip binding the same object
     * twice.
     */
    volatile FeedItem feedItem;
    /**
     * Sized icon URL from the last bind, or null when none could be built.
     */
    volatile String imageUrl;

    final FeedAdapter adapter;

    View itemView;
    CardView card;
    RelativeLayout appInfoContainer;
    SimpleDraweeView iconView;
    RatingBar ratingBar;
    TextView titleView;
    TextView infoView;
    TextView sizeView;
    TextView dateView;
    TextView reasonTitleView;
    TextView reasonTextView;
    TextView firstTitleView;
    TextView firstTextView;
    TextView priceView;
    Button installButton;
    TextView newBadgeView;
    ImageButton screenshotButton;
    ImageButton menuButton;
    RelativeLayout likeButtonContainer;
    ImageView likeButton;
    ImageView likeGlowView;

    /**
     * Tracking tag computed in bind and read through getSource when building the card and install
     * tracking URLs.
     */
    public String source;

    /**
     * Reused across binds for the date text and emptied at the start of each date step.
     */
    StringBuilder dateBuilder;

    public FeedViewHolder2(FeedAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.dateBuilder = new StringBuilder();
        this.itemView = itemView;

        card = (CardView) itemView.findViewById(R.id.feed_container);
        appInfoContainer = (RelativeLayout) itemView.findViewById(R.id.app_info_container);
        titleView = (TextView) itemView.findViewById(R.id.feed_app_title);
        infoView = (TextView) itemView.findViewById(R.id.feed_app_info);
        sizeView = (TextView) itemView.findViewById(R.id.feed_app_size_info);
        ratingBar = (RatingBar) itemView.findViewById(R.id.feed_app_rating);
        installButton = (Button) itemView.findViewById(R.id.feed_install_btn);
        iconView = (SimpleDraweeView) itemView.findViewById(R.id.feed_app_icon);
        reasonTitleView = (TextView) itemView.findViewById(R.id.feed_reason_title);
        reasonTextView = (TextView) itemView.findViewById(R.id.feed_reason_text);
        firstTextView = (TextView) itemView.findViewById(R.id.feed_first_text);
        firstTitleView = (TextView) itemView.findViewById(R.id.feed_first_title);
        dateView = (TextView) itemView.findViewById(R.id.feed_app_date);
        newBadgeView = (TextView) itemView.findViewById(R.id.feed_new);
        menuButton = (ImageButton) itemView.findViewById(R.id.menu_button);
        likeButtonContainer = (RelativeLayout) itemView.findViewById(R.id.like_button_container);
        likeGlowView = (ImageView) itemView.findViewById(R.id.like_button_glow);
        priceView = (TextView) itemView.findViewById(R.id.feed_price);
        likeButton = (ImageView) itemView.findViewById(R.id.like_button);
        // context is used for analytics, the installed-package check and menu strings, while
        // adapter.activity is used for most strings, animations and intents.
        context = adapter.getContext();

    }

    /**
     * Looks up the screenshot button once and caches it; bind calls this only in list layout, so
     * in grid layout the field can stay null.
     */
    public void findScreenshotButton() {
        if (screenshotButton == null) {
            screenshotButton = (ImageButton) itemView.findViewById(R.id.screenshot_btn);
        }
    }

    /**
     * Fills the card from item and replaces every listener; binding is skipped only when the very
     * same object is passed again, while an equal but distinct item is bound in full.
     */
    public void bind(FeedItem item) {
        //They're the same item. Abort.
        if (item == this.feedItem) {
            return;
        }

        App app = item.getApp();

        if (!adapter.isGridLayout()) {
            findScreenshotButton();
            this.screenshotButton.setOnClickListener(AppIntents
                    .createGalleryClickListener(adapter.activity, app, app.screenshots));
        }

        this.feedItem = item;

        this.titleView.setText(Html.fromHtml(app.title));

        this.reasonTitleView.setText(adapter.activity.getString(R.string.f_rate, item.getEditorsRating()));

        this.reasonTextView.setText(item.metadata);

        // Below SDK 16 the four-line cut is done by FeedTitleTruncator after layout, adding one
        // listener per bind that removes itself after one run; from 16 on the view's own end
        // ellipsis is used.
        if (DeviceSupport.detectSdkVersion() < 16) {
            this.reasonTextView.getViewTreeObserver().addOnGlobalLayoutListener(new FeedTitleTruncator(this));
        } else {
            this.reasonTextView.setEllipsize(TextUtils.TruncateAt.END);
        }

        // Without a playlist name both first-line views are hidden.
        if (item.playlistName != null) {
            if ("featured".equals(item.app.linkTag) || "sponsored".equals(item.app.linkTag)) {
                //Featured and sponsored cards show only the playlist name
                this.firstTitleView.setVisibility(View.VISIBLE);
                firstTitleView.setText("");
                this.firstTextView.setVisibility(View.VISIBLE);
                this.firstTextView.setText(item.playlistName);
            } else {
                this.firstTitleView.setVisibility(View.VISIBLE);
                this.firstTitleView.setText(item.firstTitle);
                this.firstTextView.setVisibility(View.VISIBLE);
                this.firstTextView.setText(item.playlistName);
            }


        } else {
            this.firstTitleView.setVisibility(View.GONE);
            this.firstTextView.setVisibility(View.GONE);
        }

        if (app.starred) {
            likeButton.setImageResource(R.drawable.fc_like_on);
        } else {
            likeButton.setImageResource(R.drawable.fc_like_off);
        }

        // A new StarClickListener per bind captures the current app, so a reused card never
        // toggles the app of an earlier item.
        likeButtonContainer.setOnClickListener(new StarClickListener(this, app));

        // The icon is requested 96 dp wide in pixels; at density 2.0 that is 192.
        int pxDimen = (int) (adapter.density * 96);

        imageUrl = UrlUtils.buildImageWidthUrl(app.iconUrl, pxDimen);

        // A null or empty URL clears the icon and leaves imageUrl as null.
        if (imageUrl != null && imageUrl.length() > 0) {
            iconView.setImageURI(Uri.parse(imageUrl));
        } else {
            iconView.setImageURI((Uri) null);
            imageUrl = null;
        }

        ratingBar.setRating((float)app.rating);

        // Concatenating an empty string converts the value to text for setText.
        infoView.setText(app.downloadCountText + "");

        // Sizes beginning with "Varies" are shown as empty; app.size must be non-null here, since
        // startsWith is called on it.
        String sizeText = (app.size.startsWith("Varies")) ? "" : app.size;
        sizeView.setText(sizeText);

        //Show published date.
        dateBuilder.delete(0, dateBuilder.length());

        // Only a positive age produces text; otherwise the builder stays empty and the date view
        // is cleared.
        if (item.getAgeMillis() > 0) {
            StringUtils.appendTimeAgo(adapter.activity, dateBuilder, item.getAgeMillis(), false);
        }

        //Set "NEW" or "FEATURED" badge text and show
        if (item.notification) {
            newBadgeView.setVisibility(View.VISIBLE);
            newBadgeView.setBackgroundResource(R.drawable.ad_banner_blue);
            newBadgeView.setText(R.string.popular);
        } else if (item.isNew) {
            newBadgeView.setBackgroundResource(R.drawable.ad_banner_orange);
            newBadgeView.setText(R.string.new_text);
            newBadgeView.setVisibility(View.VISIBLE);
        } else if ("featured".equals(item.app.linkTag)) {
            newBadgeView.setVisibility(View.VISIBLE);
            newBadgeView.setBackgroundResource(R.drawable.ad_banner_green);
            newBadgeView.setText(R.string.featured);
        } else if ("sponsored".equals(item.app.linkTag)) {
            newBadgeView.setVisibility(View.VISIBLE);
            newBadgeView.setBackgroundResource(R.drawable.ad_banner_purple);
            newBadgeView.setText(R.string.sponsored);
        } else {
            newBadgeView.setVisibility(View.GONE);
        }

        // The menu listener captures this item and itemView, so the popup and its actions act on
        // the item bound now.
        menuButton.setOnClickListener(createMenuClickListener(item, itemView, menuButton));

        dateView.setText(dateBuilder.toString());

        //Set up click listener for entire card
        if (adapter.sourceTag != null) {
            source = adapter.sourceTag;
        } else {
            String startSource;
            String endSource;

            if (item.playlistType == null) {
                source = "fetchplus_feed";
            } else {

                startSource = item.playlistType.toLowerCase();

                if (startSource.equals("apps_finder")) {
                    endSource = "appsfinder";
                } else {
                    endSource = startSource;
                }

                source = "fetchplus_feed_" + endSource;
            }
        }

        SearchOptions options = new SearchOptions();
        options.sourceId = String.valueOf(item.sourceId);
        // The card and the install button each get a tracking URL built from the same source,
        // position, source id, feed item id and playlist name, so both report the same origin.
        card.setOnClickListener(AppIntents.createDetailsClickListener(adapter.activity, app, false,
                adapter.buildTrackingUrl(getSource(), item.position, item.sourceId, item.getFeedItemId(), item.getPlaylistName()), "", null, null,options));

        //Set up install button click
        installButton.setVisibility(View.VISIBLE);

        installButton.setOnClickListener(AppIntents.createInstallClickListener(adapter.activity, app,
                adapter.buildTrackingUrl(getSource(), item.position, item.sourceId, item.getFeedItemId(), item.getPlaylistName()), "", null, null, null,options));

        // Installed state is checked on every bind that gets past the same-item check, not cached
        // on the app.
        boolean isInstalled = PackageHelper.isPackageInstalled(context, app.packageName);

        //See if the app is already direct installed
        if (isInstalled) {
            installButton.setText(R.string.btn_installed);
            installButton.setBackgroundResource(R.drawable.shape_round_gray300);

            //Otherwise the item has not been installed
        } else {
            // Free apps also show priceView, and paid apps hide it because the price is on the
            // button; an installed app leaves priceView as it was.
            installButton.setBackgroundResource(R.drawable.shape_round_blue500);

            //Free apps show the install label, paid apps their price.
            if (app.priceMicros == 0) {
                installButton.setText(R.string.btn_install);
                priceView.setVisibility(View.VISIBLE);
            } else {
                installButton.setText(app.price);
                priceView.setVisibility(View.GONE);
            }
        }
    }

    public String getSource() {
        return source;
    }

    public void clearLikeGlow() {
        likeGlowView.clearAnimation();
    }

    /**
     * Hides the like icon and runs animResId on the glow view, with LikeAnimationListener attached
     * for this holder; the icon is shown again when LikeResultCallback gets a result.
     */
    public void playLikeAnimation(int animResId) {
        Animation animation = AnimationUtils.loadAnimation(adapter.activity, animResId);

        likeButton.setVisibility(View.GONE);
        likeGlowView.setVisibility(View.VISIBLE);
        likeGlowView.startAnimation(animation);
        animation.setAnimationListener(new LikeAnimationListener(this));
    }

    private View.OnClickListener createMenuClickListener(FeedItem item, View itemView, View anchorView) {
        return new FeedMenuClickListener(this, item, itemView, anchorView);
    }

    /**
     * Builds a new popup on each call. Id 0, the saved-search entry, appears only when the item
     * has a source id and a playlist id other than 0, -1 or -2, so playlistId must be non-null
     * whenever a source id is present. Ids 1 and 2 are always added; id 3 shows the liked label in
     * bold blue when the app is starred; id 4 appears only when the item has a feed item id.
     */
    final void showMenu(FeedItem item, View itemView, View anchorView) {
        PopupMenu popup = new PopupMenu(adapter.activity, anchorView);
        Menu menu = popup.getMenu();

        // Adding items to popup menu
        if (item.getSourceId() != null)
            if (item.playlistId.longValue() != 0 && item.playlistId.longValue() != -1 && item.playlistId.longValue() != -2)
                menu.add(Menu.NONE, 0, Menu.NONE, buildMenuLabel(item));

        menu.add(Menu.NONE, 1, Menu.NONE, R.string.similar_apps);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.share_it);
        SpannableString spannable = new SpannableString(context.getString(R.string.like_liked));
        spannable.setSpan(new ForegroundColorSpan(adapter.getContext().getResources().getColor(R.color.blue_500)), 0, spannable.length(), 0);
        spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, spannable.length(), 0);
        menu.add(Menu.NONE, 3, Menu.NONE, !item.getApp().starred ? adapter.activity.getResources().getString(R.string.like_like) : spannable);
        if (item.getFeedItemId() != null)
            menu.add(Menu.NONE, 4, Menu.NONE, R.string.like_unlike);
        popup.setOnMenuItemClickListener(createMenuItemListener(item, itemView));

        popup.show();
    }

    /**
     * Label for the saved-search entry: similar-app playlists drop the similar-to text, names with
     * a plus are cut at the first plus, and the type word is then appended unless already present;
     * "Games+Puzzles" with a type word of "Apps" gives "Games Apps".
     */
    private String buildMenuLabel(FeedItem item) {
        if (item == null) {
            return "";
        }

        String label;

        if ("APPLICATION".equals(item.app.appType)) {
        }

        if (ItemType.SIMILAR_APP.toString().equals(item.playlistType)) {
            label = appendTypeAfterStrip(item.playlistName, adapter.activity.getString(R.string.type_apps));

        } else {
            if (containsPlus(item.playlistName)) {
                label = truncateAndAppendType(item.playlistName,
                        adapter.activity.getString(R.string.type_apps));

            } else {
                label = appendType(item.playlistName, adapter.activity.getString(R.string.type_apps));
            }

        }

        return label;
    }

    /**
     * Appends type after a space unless baseTitle already contains it; a null title becomes "" and
     * a null type leaves the title unchanged.
     */
    private String appendType(String baseTitle, String type) {
        if (baseTitle == null) {
            baseTitle = "";

        } else if (type != null && !baseTitle.contains(type)) {
            baseTitle += " "+ type;
        }
        return baseTitle;
    }

    /**
     * Removes every occurrence of the similar-to string and trims before appending type; a null
     * type returns the title untouched.
     */
    private String appendTypeAfterStrip(String baseTitle, String type) {
        if (baseTitle == null) {
            baseTitle = "";

        } else if (type != null) {
            baseTitle = baseTitle.replace(context.getString(R.string.blender_similar_to), "").trim();
            baseTitle = appendType(baseTitle, type);
        }
        return baseTitle;
    }

    /**
     * Keeps only the text before the first plus, then appends type; a null type returns the title
     * untouched.
     */
    private String truncateAndAppendType(String baseTitle, String type) {
        if (baseTitle == null) {
            baseTitle = "";

        } else if (type != null) {
            if (baseTitle.contains("+")) {
                baseTitle = baseTitle.substring(0, baseTitle.indexOf("+"));
            }

            baseTitle = appendType(baseTitle, type);
        }
        return baseTitle;
    }

    private boolean containsPlus(String baseTitle) {
        if (baseTitle == null) {
            return false;
        }

        return baseTitle.contains("+");
    }

    private PopupMenu.OnMenuItemClickListener createMenuItemListener(FeedItem item, View itemView) {
        return new FeedMenuItemClickListener(this, item, itemView);
    }

    /**
     * Each like request gets its own callback, bound to this holder and the given app.
     */
    ResultCallback createLikeCallback(App app) {
        return new LikeResultCallback(this, app);
    }

}
