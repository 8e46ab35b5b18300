/*
 * Binds one "you may like" feed card that has three rows. The first two rows hold category
 * suggestions and the third holds an app "similar to" one already chosen. The constructor resolves
 * every row's views once and publishes each row's follow button and spinner onto the shared
 * adapter. bindFeedItem re-points those adapter fields at this card and asks the adapter's catalog
 * for a selection. For each row it then shows or hides the row and wires a follow or
 * already-followed click listener. Whether a row counts as followed depends on whether a stored
 * playlist with its description exists. The follow-click classes read back the adapter fields this
 * holder sets.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.FeedItem;
import com.facebook.drawee.view.SimpleDraweeView;

class FeedViewHolder {
    /**
     * The last bound item. bindFeedItem compares against it by reference, so binding the same
     * object again does nothing.
     */
    volatile FeedItem feedItem;

    View view;
    TextView headerText;
    TextView titleText;
    Button moreButton;

    RelativeLayout similarContent1;
    RelativeLayout similarContent2;
    RelativeLayout similarContent3;

    RelativeLayout container1;
    SimpleDraweeView icon1;
    TextView title1;
    RatingBar rating1;
    TextView info1;
    ImageButton infoButton1;

    RelativeLayout container2;
    SimpleDraweeView icon2;
    TextView title2;
    RatingBar rating2;
    TextView info2;
    ImageButton infoButton2;

    RelativeLayout container3;
    SimpleDraweeView icon3;
    TextView title3;
    RatingBar rating3;
    TextView info3;
    ImageButton infoButton3;

    /**
     * The adapter whose button and spinner fields this holder overwrites on construction and on
     * each new bind.
     */
    final FeedAdapter owner;

    Context context;
    /**
     * Used only to turn a category id into the preference key under which that category's like
     * count is stored.
     */
    CategoryProvider likeCountFormatter;
    SharedPreferences prefs;
    PackageManager packageManager;

    public FeedViewHolder(FeedAdapter parent, View rootView) {
        owner = parent;
        view = rootView;
        headerText = (TextView) rootView.findViewById(R.id.feed_msg_header);
        titleText = (TextView) rootView.findViewById(R.id.feed_msg_title);
        moreButton = (Button) rootView.findViewById(R.id.feed_more_btn);
        similarContent1 = (RelativeLayout) rootView.findViewById(R.id.feed_similar_content_1);
        similarContent2 = (RelativeLayout) rootView.findViewById(R.id.feed_similar_content_2);
        similarContent3 = (RelativeLayout) rootView.findViewById(R.id.feed_similar_content_3);
        // The three rows use the same ids, so each lookup is made inside its own row container to
        // get that row's copy of the view.
        container1 = (RelativeLayout) similarContent1.findViewById(R.id.similar_content_container);
        icon1 = (SimpleDraweeView) similarContent1.findViewById(R.id.feed_app_icon);
        title1 = (TextView) similarContent1.findViewById(R.id.feed_app_title);
        rating1 = (RatingBar) similarContent1.findViewById(R.id.feed_app_rating);
        info1 = (TextView) similarContent1.findViewById(R.id.feed_app_info);
        infoButton1 = (ImageButton) similarContent1.findViewById(R.id.similar_info_btn);
        owner.likeProgress = (ProgressBar) similarContent1.findViewById(R.id.progress_row_follow);
        container2 = (RelativeLayout) similarContent2.findViewById(R.id.similar_content_container);
        icon2 = (SimpleDraweeView) similarContent2.findViewById(R.id.feed_app_icon);
        title2 = (TextView) similarContent2.findViewById(R.id.feed_app_title);
        rating2 = (RatingBar) similarContent2.findViewById(R.id.feed_app_rating);
        info2 = (TextView) similarContent2.findViewById(R.id.feed_app_info);
        infoButton2 = (ImageButton) similarContent2.findViewById(R.id.similar_info_btn);
        owner.shareProgress = (ProgressBar) similarContent2.findViewById(R.id.progress_row_follow);
        container3 = (RelativeLayout) similarContent3.findViewById(R.id.similar_content_container);
        icon3 = (SimpleDraweeView) similarContent3.findViewById(R.id.feed_app_icon);
        title3 = (TextView) similarContent3.findViewById(R.id.feed_app_title);
        rating3 = (RatingBar) similarContent3.findViewById(R.id.feed_app_rating);
        info3 = (TextView) similarContent3.findViewById(R.id.feed_app_info);
        infoButton3 = (ImageButton) similarContent3.findViewById(R.id.similar_info_btn);
        owner.moreProgress = (ProgressBar) similarContent3.findViewById(R.id.progress_row_follow);

        // Each row's follow button is published on the adapter; the follow-click handlers later
        // read these fields rather than the holder's own.
        owner.likeButton = (ImageButton) similarContent1.findViewById(R.id.follow_btn);
        owner.shareButton = (ImageButton) similarContent2.findViewById(R.id.follow_btn);
        owner.moreButton = (ImageButton) similarContent3.findViewById(R.id.follow_btn);

        context = parent.getContext();
        likeCountFormatter = new CategoryProvider();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        packageManager = context.getPackageManager();

    }
    /**
     * Rebinds only when given a different object than last time; views and listeners from the
     * previous bind are replaced row by row.
     */
    public void bindFeedItem(FeedItem feedItem) {
        if (feedItem != this.feedItem) {
            headerText.setText(R.string.feed_you_like);

            // Point the shared row views at this holder's card before binding its rows.
            owner.likeProgress = (ProgressBar) similarContent1.findViewById(R.id.progress_row_follow);
            owner.shareProgress = (ProgressBar) similarContent2.findViewById(R.id.progress_row_follow);
            owner.moreProgress = (ProgressBar) similarContent3.findViewById(R.id.progress_row_follow);
            owner.likeButton = (ImageButton) similarContent1.findViewById(R.id.follow_btn);
            owner.shareButton = (ImageButton) similarContent2.findViewById(R.id.follow_btn);
            owner.moreButton = (ImageButton) similarContent3.findViewById(R.id.follow_btn);

            headerText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);

            // The catalog is created once per adapter and limited to the package names the feed
            // listener reports; later binds reuse it.
            if (owner.tutorialHelper == null) {
                owner.tutorialHelper = new AppCatalog();
                owner.tutorialHelper.setAllowedPackages(owner.feedListener.getPackageNames());
            }

            AppRecommendationPicker selection = owner.tutorialHelper.buildSelection();

            // The secondary item goes to the first row and the primary item to the second; a null
            // item hides its row.
            CategoryCard item1 = selection.getPrimaryItem(context);
            CategoryCard item2 = selection.getSecondaryItem(context);
            App app = selection.getTopApp(context);

            if (item2 != null) {
                similarContent1.setVisibility(View.VISIBLE);
                title1.setText(item2.getCategoryName());
                rating1.setVisibility(View.GONE);
                // The like count is read from preferences by category id. With nothing stored, the
                // row shows the literal default "288" followed by the likes string.
                info1.setText(prefs.getString(likeCountFormatter.getCountKey(item2.getCategoryId().longValue()), "288") + owner.activity.getString(R.string.blender_num_likes));
                container1.setOnClickListener(AppIntents.createFeedCardTutorialClickListener(owner.activity, item2.getCategoryName(), "fetchplus_searchresults_searchclick_feed_youmaylike"));
                icon1.getHierarchy().setPlaceholderImage(item2.getIconRes());
                owner.likeButton.setVisibility(View.VISIBLE);
                infoButton1.setVisibility(View.GONE);
                // A row counts as followed when a playlist with the item's description already
                // exists. If not, the tap starts a follow. If it does, the icon turns red, a
                // "followed" event is sent on this bind, and taps go to the adapter's share
                // listener.
                if (!PreferenceHelper.playlistExists(owner.activity, item2.getDescription())) {
                    owner.likeButton.setOnClickListener(new BlenderFollowClick(this, item2));
                } else {
                    owner.likeButton.setImageResource(R.drawable.ic_like_red);
                    AnalyticsTracker.sendEvent(context, "fetchplus_follow_feed_card", "Feed card followed", item2.getCategoryName(), 0L);
                    owner.likeButton.setOnClickListener(owner.createShareClickListener(owner.likeButton, owner.likeProgress, item2.getDescription()));
                }
            } else {
                similarContent1.setVisibility(View.GONE);
            }

            if (item1 != null) {
                similarContent2.setVisibility(View.VISIBLE);
                title2.setText(item1.getCategoryName());
                rating2.setVisibility(View.GONE);
                // Same lookup as the first row, but the fallback count shown when no value is
                // stored is "387".
                info2.setText(prefs.getString(likeCountFormatter.getCountKey(item1.getCategoryId().longValue()), "387") + owner.activity.getString(R.string.blender_num_likes));

                container2.setOnClickListener(AppIntents.createFeedCardTutorialClickListener(owner.activity, item1.getCategoryName(), "fetchplus_searchresults_searchclick_feed_youmaylike"));
                icon2.getHierarchy().setPlaceholderImage(item1.getIconRes());
                owner.shareButton.setVisibility(View.VISIBLE);
                infoButton2.setVisibility(View.GONE);
                if (!PreferenceHelper.playlistExists(owner.activity, item1.getDescription())) {
                    owner.shareButton.setOnClickListener(new AppsBlenderFollowClick(this, item1));
                } else {
                    owner.shareButton.setImageResource(R.drawable.ic_like_red);
                    AnalyticsTracker.sendEvent(context, "fetchplus_follow_feed_card", "Feed card followed", item1.getCategoryName(), 0L);
                    owner.shareButton.setOnClickListener(owner.createShareClickListener(owner.shareButton, owner.shareProgress, item1.getDescription()));
                }
            } else {
                similarContent2.setVisibility(View.GONE);
            }

            // The third row is shown only for an app with a non-empty package name; a null app or
            // empty package hides it.
            if (app != null && app.getPackageName() != null && app.getPackageName().length() > 0) {

                similarContent3.setVisibility(View.VISIBLE);
                title3.setText(context.getResources().getString(R.string.blender_similar_to) + app.getTitle());
                rating3.setVisibility(View.GONE);
                // Unlike the category rows, this count is a fixed string and is not read from
                // preferences.
                info3.setText("237 Likes");
                container3.setOnClickListener(AppIntents.createFeedCardAppClickListener(owner.activity, app, "fetchplus_searchresults_searchclick_feed_youmaylike"));
                Drawable icon = app.iconDrawable;
                icon3.getHierarchy().setPlaceholderImage(icon);
                owner.moreButton.setVisibility(View.VISIBLE);
                infoButton3.setVisibility(View.GONE);
                // The playlist name checked here, the "similar to" prefix plus the app title, is
                // the same string SimilarAppFollowClick sends as the playlist name and
                // description.
                if (!PreferenceHelper.playlistExists(owner.activity, context.getResources().getString(R.string.blender_similar_to) + app.getTitle())) {
                    owner.moreButton.setOnClickListener(new SimilarAppFollowClick(this, app));
                } else {
                    owner.moreButton.setImageResource(R.drawable.ic_like_red);
                    AnalyticsTracker.sendEvent(context, "fetchplus_follow_feed_card", "Feed card followed", "similar_to_" + app.getTitle(), 0L);
                    owner.moreButton.setOnClickListener(owner.createShareClickListener(owner.moreButton, owner.moreProgress, context.getResources().getString(R.string.blender_similar_to) + app.getTitle()));
                }

            } else {
                similarContent3.setVisibility(View.GONE);
            }

            // The item is recorded only after all three rows are bound, so an exception part way
            // through leaves the old item and a later call retries.
            this.feedItem = feedItem;
        }
    }
}
