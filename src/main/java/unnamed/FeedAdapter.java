/*
 * ArrayAdapter for the home feed list: it picks a row layout and holder for each
 * FeedItem.itemType, logs an impression once per item, and loads more items from the feed API when
 * the last row is drawn. addItem filters repeated app packages through seenIds. loadPage builds a
 * GET or POST FeedItemRequest whose success and error callbacks come from createFeedListener and
 * createRefreshErrorListener, and currentPage, lastPosition and lastRequestedPage together stop a
 * page from being sent twice. buildBaseQuery makes a query with placeholders that buildTrackingUrl
 * fills per row; until baseQuery is set, tracking strings read "N/A".
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request.Priority;
import com.android.volley.Response;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.FeedItem;
import com.soldenor.android.bestapps.model.RecoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedAdapter extends ArrayAdapter {
    /**
     * Highest row position that has already triggered a page load; clear resets it to 0.
     */
    private volatile int lastPosition = 0;
    /**
     * Page number last asked for by scrolling; starts at 1 for the first page.
     */
    private volatile int currentPage = 1;
    HomeFeedFragment fragment;
    ThumbLoader requestQueue;
    AppCatalog tutorialHelper;
    StatusListener listener;
    HashMap<String, String> feedParams;
    /**
     * Highest page actually sent; loadPage sends only pages above it.
     */
    int lastRequestedPage = 0;
    float density;
    String pageNumberText;
    FeedItemRequest feedTask;
    Handler handler = new Handler();
    Activity activity;
    public AppPersistenceManager feedListener;
    public String baseQuery;
    public int pageSize;
    boolean usePost = false;
    ImageButton likeButton;
    ImageButton shareButton;
    ImageButton moreButton;
    ProgressBar likeProgress;
    ProgressBar shareProgress;
    ProgressBar moreProgress;
    int cardLayout;
    int tutorialStep;
    /**
     * Package names of recently added app items, used to drop repeated promoted apps; it may be a
     * list the caller passed in and still holds.
     */
    public ArrayList<String> seenIds = new ArrayList<>();
    public String sourceTag = null;
    /**
     * When false, loadPage builds requests but never sends them.
     */
    boolean canLoadMore = true;
    /**
     * Layout inflated for itemType 9 rows.
     */
    int layoutRes = R.layout.feed_row_sponsored_mopub;
    boolean isTablet;
    /**
     * Scroll-triggered loads wait until more than one second has passed since this time, which the
     * constructor sets.
     */
    volatile long lastUpdateTime;
    SharedPreferences prefs;
    AbTestManager prefsHelper = new AbTestManager();

    /**
     * Promoted apps are added only if their package is not already in seenIds; other items are
     * always added, and those with an app card record their package so a later promoted copy of
     * the same app is skipped.
     */
    public void addItem(FeedItem feedItem) {
        if (feedItem.isAppPromoted()) {
            if (!seenIds.contains(feedItem.app.getPackageName())) {
                super.add(feedItem);
                seenIds.add(feedItem.app.getPackageName());
            }
        } else {
            super.add(feedItem);
            if (feedItem.hasAppCard()) {
                seenIds.add(feedItem.app.getPackageName());
            }
        }

        // Bounds the list: at 21 entries the 10 oldest are dropped, leaving 11.
        if (seenIds.size() > 20) {
            //remove the older half of the list
            seenIds.subList(0, 10).clear();
        }
    }

    public void setUsePost(boolean usePost) {
        this.usePost = usePost;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }


    /**
     * Resets paging so that page 1 can be sent again by loadPage; seenIds is kept.
     */
    @Override
    public void clear() {
        super.clear();
        lastRequestedPage = 0;
        currentPage = 1;
        lastPosition = 0;
    }

    /**
     * Routes ArrayAdapter.add through addItem so the seenIds filter applies; anything but a
     * FeedItem fails the cast.
     */
    @Override
    public void add(Object o) {
        addItem((FeedItem) o);
    }


    /**
     * itemType must lie in 0 to 10 to fit getViewTypeCount, since ListView reuses a convertView
     * only for rows of the same type; that also makes the tag casts in getView match.
     */
    @Override
    public int getItemViewType(int position) {
        FeedItem feedItem = (FeedItem) getItem(position);
        return feedItem.itemType;
    }

    final static int feedTypeCount = 11;

    @Override
    public int getViewTypeCount() {
        return feedTypeCount;
    }

    /**
     * Looks at the first ten rows at most for a message row, itemType 1, whose reasonTitle begins
     * with "Like"; returns -1 if none is found.
     */
    public int findLikeItemIndex() {
        int index = -1;
        int maxPos = getCount() > 10 ? 10 : getCount();
        for (int i = 0; i < maxPos; i++) {
            FeedItem item = (FeedItem) getItem(i);
            if (getCount() > 0 && item.itemType == 1 && !(item.reasonTitle == null) && item.reasonTitle.startsWith("Like")) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Matches only app rows, itemType 0, comparing package names without regard to case; null or
     * empty input returns -1 at once.
     */
    public int findPositionOfPackage(String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return -1;
        }

        for (int i = 0; i < getCount(); i++) {
            FeedItem item = (FeedItem) getItem(i);
            if (
                    item.itemType == 0 &&
                            item.getApp() != null && item.getApp().getPackageName().equalsIgnoreCase(packageName)
                    ) {
                return i;
            }
        }

        return -1;
    }

    public boolean isGridLayout() {
        return cardLayout == R.layout.feed_row || cardLayout == R.layout.feed_grid_row;
    }

    public void setSmallCards(boolean smalCards) {
        this.cardLayout = smalCards ? R.layout.feed_row : R.layout.feed_row_small;
    }

    public void setCardLayout(int cardLayout) {
        this.cardLayout = cardLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedItem feedItem = (FeedItem) getItem(position);
        View view = convertView;

        // Each case inflates a layout and attaches a new holder as the view tag only when
        // convertView is null; otherwise the holder is read back from the tag and rebound with the
        // new item.
        switch (feedItem.itemType) {

            case 0: {
                FeedItemImageLoader holder;
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(cardLayout, parent, false);
                    FeedViewHolder2 feedForm = new FeedViewHolder2(this, view);
                    holder = new FeedItemImageLoader(this, feedForm);
                    view.setTag(holder);
                    holder.bind(feedItem);
                    Logger2.log("inflating app card");
                } else {
                    holder = (FeedItemImageLoader) view.getTag();
                    holder.bind(feedItem);
                }
                // The impression is logged only when checkAndMarkSeen returns false; the tracking
                // string is built from the holder's source and the item's sort order, source id,
                // feed id and playlist name.
                if (!feedItem.checkAndMarkSeen()) {
                    FetchGlobal.appHelper.trackEvent(feedItem.app.appId,
                            buildTrackingUrl(holder.holder.getSource(), feedItem.sortOrder, feedItem.sourceId, feedItem.getFeedItemId(),
                                    feedItem.getPlaylistName()), feedItem.isAppPromoted() || feedItem.isAppFeatured(), feedItem.app.trackingId,
                            feedItem.app.playlistId, feedItem.app.isInstalled(activity), false, false);
                }
                break;
            }

            case 1: {
                FeedMessageHolder holder;
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.feed_msg_row, parent, false);
                    holder = new FeedMessageHolder(this, view);
                    view.setTag(holder);
                } else {
                    holder = (FeedMessageHolder) view.getTag();
                }

                holder.bind(feedItem);
                break;
            }

            case 7: {
                FeedViewHolder holder;
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.feed_similar_card, parent, false);
                    holder = new FeedViewHolder(this, view);
                    view.setTag(holder);
                } else {
                    holder = (FeedViewHolder) view.getTag();
                }
                holder.bindFeedItem(feedItem);
                break;
            }

            case 8: {
                InexWelcomeHolder holder;
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.feed_education_card, parent, false);
                    ((TextView) view.findViewById(R.id.inex_welcome_copy))
                            .setText(ResourceStrings.getAppStringFor(getContext(), R.string.welcome_copy));
                    holder = new InexWelcomeHolder(this, view);
                    view.setTag(holder);
                } else {
                    holder = (InexWelcomeHolder) view.getTag();
                }
                holder.bind(feedItem);
                break;
            }

            case 9: {
                FeedCardImageLoader holder;
                if (view == null) {
                    // Unlike the other cases, the inflater comes from FetchGlobal's global context
                    // and the layout from layoutRes.
                    final LayoutInflater inflater = LayoutInflater.from(FetchGlobal.getGlobalContext(getContext()));
                    view = inflater.inflate(layoutRes, parent, false);
                    FeedAppHolder appHolder = new FeedAppHolder(this, view);
                    holder = new FeedCardImageLoader(this, appHolder);
                    view.setTag(holder);
                } else {
                    holder = (FeedCardImageLoader) view.getTag();
                }


                holder.refresh(feedItem);
                break;
            }

            case 10: {
                EduTemplateHolder holder;
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.card_direct_templates, parent, false);
                    holder = new EduTemplateHolder(this, view);
                    view.setTag(holder);
                } else {
                    holder = (EduTemplateHolder) view.getTag();
                }

                holder.bind(feedItem);

                // When checkAndMarkSeen returns false, this template card stores show_feed_card as
                // false and logs one event for app templates and one for game templates.
                if (!feedItem.checkAndMarkSeen()) {
                    PreferenceHelper.savePreferenceBoolean(prefs, "show_feed_card", false);
                    // Send analytics event about education card load
                    FetchGlobal.appHelper.trackSearch(null, "template_page",
                            "app_templates", null, null,
                            1, 1, 0, "feed");
                    FetchGlobal.appHelper.trackSearch(null, "template_page",
                            "game_templates", null, null,
                            2, 1, 0, "feed");

                }

                break;
            }

            // Every itemType without its own case, such as 2 to 6, uses the welcome filler holder
            // on the same education layout as case 8.
            default: {
                WelcomeFillerHolder holder;
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.feed_education_card, parent, false);

                    ((TextView) view.findViewById(R.id.inex_welcome_copy))
                            .setText(ResourceStrings.getAppStringFor(getContext(), R.string.welcome_copy));

                    holder = new WelcomeFillerHolder(this, view);
                    view.setTag(holder);
                } else {
                    holder = (WelcomeFillerHolder) view.getTag();
                }

                holder.bind(feedItem);
                break;
            }
        }

        // figure out if we need to load more items from the server
        if ((System.currentTimeMillis() - lastUpdateTime > 1000L) && position > lastPosition) {
            if (position == getCount() - 1) {
                lastPosition = position;
                currentPage++;
                loadPage(currentPage);
            }
        }

        return view;
    }

    boolean isLandscape = false;

    final View.OnClickListener createShareClickListener(final ImageButton btn, final ProgressBar prog, final String itemPackage) {
        return new UnfollowPlaylistClick(this, btn, prog, itemPackage);
    }

    public Response.ErrorListener createSponsorErrorListener() {
        return new HomeFeedErrorListener(this);
    }

    public Response.Listener<Integer> createLikeListener(final String packageName, final boolean enablePass, final ImageButton btn,
                                                       final ProgressBar prog) {
        return new UnlikeSuccessCallback(this, packageName, enablePass, prog, btn);
    }

    public Response.ErrorListener createMoreErrorListener(ImageButton likeButton, ProgressBar likeProgress) {
        return new PlaylistDeleteErrorCallback(this, likeProgress, likeButton);
    }

    final ResultCallback createMoreResultListener(ImageButton likeButton, ProgressBar likeProgress) {
        return new LikeResultListener2(this, likeProgress, likeButton);
    }


    /**
     * The request is always built but sent only when pageN is above lastRequestedPage and
     * canLoadMore is true; after page 3 was sent, loadPage(3) or loadPage(2) builds a request and
     * drops it. The listener's onStart runs just before sending.
     */
    public void loadPage(final int pageN) {
        Logger2.log("run page " + pageN);
        feedParams = RequestBuilder.buildParams(activity, new String[]{"page", String.valueOf(pageN), "sortBy", null, "buildFeed", null, "geneProfile", null,
                "notificationClass", null, "userAccess", null});

        String url = RequestBuilder.buildUrl(activity, feedParams,
                "/api/json/feed", false);

        // postKey is the feed URL with these parameters; it is handed both to the request and to
        // the error listener from createRefreshErrorListener.
        String postKey =
                RequestBuilder.buildUrl(activity, "/api/json/feed",
                        new String[]{"page", String.valueOf(pageN), "sortBy", null, "buildFeed", null, "geneProfile", null,
                        "notificationClass", null, "userAccess", null});

        pageNumberText = String.valueOf(pageN);
        Logger.debug("Feed Call %s", url);
        // With usePost, Volley method 1 (POST) goes to the bare endpoint and carries feedParams;
        // otherwise method 0 (GET) uses the URL that already holds the parameters and passes no
        // map.
        if (usePost) {
            feedTask = new FeedItemRequest(
                    1, RequestBuilder.buildUrl(activity, "/api/json/feed"), createFeedListener(), createRefreshErrorListener(postKey), postKey, feedParams,
                    activity, Priority.HIGH);
        } else {
            feedTask = new FeedItemRequest(0, url,
                    createFeedListener(), createRefreshErrorListener(postKey), postKey, null,
                    activity, Priority.HIGH);
        }

        if (pageN > lastRequestedPage && canLoadMore) {
            if (listener != null) {
                listener.onStart();
            }
            RequestManager.getInstance(activity).runInBackground(feedTask);
            lastRequestedPage = pageN;
        }

    }

    public String getBaseQuery() {
        return baseQuery;
    }

    public String buildTrackingUrl(String referrer, int relativePosition, Long sourceId, Long feedId, String basedOn) {
        return buildTrackingUrl(referrer, relativePosition, sourceId, feedId, basedOn, true);
    }

    /**
     * Fills the placeholders of baseQuery. With baseQuery
     * "source=<REFERRER_STR>&pos=<REL_POS>&page=1&size=20", referrer "feed", position 3 and
     * sourceId 5 the result is "source=feed&pos=3&page=1&size=20&sourceId=5"; a null feedId or
     * basedOn adds nothing, and a null referrer becomes "N/A".
     */
    public String buildTrackingUrl(String referrer, int relativePosition, Long sourceId, Long feedId, String basedOn, boolean removeSourceDup) {
        if (baseQuery == null) {
            return "N/A";
        }
        if (referrer == null) {
            referrer = "N/A";
        }
        String query = baseQuery;

        if (sourceId != null) {
            query += "&sourceId=" + sourceId;
        }
        if (feedId != null) {
            query += "&feedId=" + feedId;
        }

        if (basedOn != null) {
            query += "&basedOn=" + basedOn;
        }

        // With removeSourceDup false the text "source=" is deleted, so the example above would
        // start with "feed&pos=3".
        query = removeSourceDup == false ? query.replace("source=", "") : query;

        return query.replace("<REL_POS>", relativePosition + "").replace("<REFERRER_STR>", referrer);
    }

    /**
     * The adapter-wide sourceTag wins; otherwise the item's playlist type is lowercased and
     * appended, with "apps_finder" mapped to "fetchplus_feed_appsfinder", and an item without a
     * type gets "fetchplus_feed".
     */
    public String getSourceName(FeedItem feedItem, Context context) {
        String sourceTag = "fetchplus_feed";
        if (this.sourceTag != null) {
            sourceTag = this.sourceTag;
        } else if (feedItem.playlistType != null) {
            String playlistType = feedItem.playlistType.toLowerCase();
            if (playlistType.equals("apps_finder")) {
                sourceTag = "fetchplus_feed_appsfinder";
            } else {
                sourceTag = "fetchplus_feed_" + playlistType;
            }
        }
        return sourceTag;
    }

    public void setBaseQuery(String baseQuery) {
        this.baseQuery = baseQuery;
    }

    /**
     * Captures currentPage and pageSize as they are at call time, so a later page change needs
     * another call; the referrer and position placeholders are left for buildTrackingUrl.
     */
    public void buildBaseQuery() {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("source=<REFERRER_STR>").append("&pos=<REL_POS>");
        queryBuilder.append("&page=").append(getCurrentPage()).append("&size=").append(pageSize);
        baseQuery = queryBuilder.toString();
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Reads the screen density, the tablet flag, the orientation and an A/B test bucket from the
     * activity once, here.
     */
    public FeedAdapter(HomeFeedFragment homeFeedFragment, List<FeedItem> objects, ArrayList<String> seenList, int cardLayout,
                       StatusListener feedListener) {
        super(homeFeedFragment.getActivity(), cardLayout, objects);

        fragment = homeFeedFragment;
        // A null list is replaced by a fresh one; otherwise the caller's list is used itself, so
        // additions here are visible to its owner.
        seenIds = seenList == null ? new ArrayList<String>() : seenList;
        activity = homeFeedFragment.getActivity();
        this.cardLayout = cardLayout;
        requestQueue = new ThumbLoader(handler, 32 * 1024, activity);
        // Starts the one-second wait that getView checks before loading a next page.
        lastUpdateTime = System.currentTimeMillis();
        listener = feedListener;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        density = activity.getResources().getDisplayMetrics().density;
        isTablet = DeviceSupport.getInstance().getLargeScreenFlag(activity.getResources()) == 1;
        isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        tutorialStep = prefsHelper.getStableBucket(activity, "ViewPagerTutorial", 2);
    }

    public Response.Listener<RecoResult> createFeedListener() {
        return new HomeFeedSuccessCallback(this);
    }

    /**
     * Receives the same postKey that loadPage hands to the request.
     */
    public Response.ErrorListener createRefreshErrorListener(final String cacheRequestKey) {
        return new HomeFeedCacheFallback(this, cacheRequestKey);
    }
}
