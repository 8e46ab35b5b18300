/*
 * Shows the home feed of app cards, in a swipe-to-refresh list on phones or a multi-column grid on
 * tablets, and fetches pages from the /api/json/feed endpoint as background requests. reloadFeed
 * and loadFeed cancel any running feed request, clear the shared FeedAdapter and queue a new
 * page-1 request whose listeners come from the create*Listener factories, while showFeedResult
 * renders a RecoResult into the adapter and showFeedError reports a failure. A separate
 * hasAdditionalItems request runs at most once every two hours, gated by the
 * FEED_LAST_ADDITIONAL_ITEMS preference, and showNewAppsBanner turns a count of new items into a
 * sliding bar. Feed items, seen package names, paging and scroll state are saved in
 * onSaveInstanceState and read back in onCreateView, which also sets prefs, so it must run before
 * onStart.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Priority;
import com.android.volley.Response;

import com.soldenor.android.MainActivity;
import com.soldenor.android.SearchActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.fragments.BaseFragment;
import com.soldenor.android.bestapps.model.FeedItem;
import com.soldenor.android.bestapps.model.RecoResult;
import com.mopub.nativeads.MoPubAdAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class HomeFeedFragment extends BaseFragment {
    public static Random random = new Random();
    /**
     * Taken from the "val" argument in onCreate, or 1 when the fragment has no arguments.
     */
    int feedValue;
    boolean isTablet;
    ListView feedList;
    GridView feedGrid;
    Activity activity;
    FeedAdapter feedAdapter = null;
    FeedItemRequest feedRequest;
    /**
     * Holds the latest hasAdditionalItems request started by loadAdditionalItems.
     */
    AdIdRequest additionalItemsRequest;
    HashMap<String, String> requestParams;
    MoPubAdAdapter adAdapter = null;
    Handler handler;
    private SharedPreferences prefs;
    private SQLiteDatabase database;
    //Current shown cards in the feed
    ArrayList<FeedItem> feedItems;
    /**
     * Package names restored from the "feedPnames" key; onSaveInstanceState writes them back from
     * the adapter's seenIds when the adapter exists.
     */
    ArrayList<String> packageNames;
    FeedItem feedItem;
    /**
     * One StatusListener for the whole fragment: the adapter receives it, the load methods call
     * onStart, showFeedResult calls onFinish and showFeedError calls onMessage.
     */
    StatusListener feedCallbacks;
    //Call options
    String pageNumber;
    /**
     * Used as the buildFeed parameter by loadFeed, but only when buildFeedName is empty.
     */
    public String buildFeedId;
    String buildFeedName;
    /**
     * Sent by loadFeed, while reloadFeed sends null for this parameter instead.
     */
    String notificationClass = "";

    /**
     * -1 means no stored page. A restore without the key yields 0, and only a positive value is
     * pushed into the adapter.
     */
    int currentPage = -1;
    /**
     * Overwritten with each RecoResult's page size, and restored with a default of 6 when the
     * saved key is missing.
     */
    int lastPageSize = -1;

    //Loading Bars
    View footerView;
    ImageView footerSpinner;
    AnimationDrawable spinnerDrawable;
    private ImageView stickyImage;
    private TextView stickyText;
    RelativeLayout stickyBar;
    TextView emptyText;
    ImageView firstSpinner;
    RelativeLayout emptyBar = null;
    RelativeLayout lostConnView;
    RelativeLayout lostConnButton;
    SwipeRefreshLayout listSwipeContainer;
    SwipeRefreshLayout gridSwipeContainer;
    Parcelable listState;

    /**
     * Set when a refresh result should be animated in later; onResume and an animated
     * showFeedResult both clear it.
     */
    public boolean refreshPending = false;
    public AppPersistenceManager feedStore;

    /**
     * The adapter's base query, saved under "referrerString" and pushed back into the adapter on
     * recreation.
     */
    String referrerString;
    TextView funFactText;
    String quickReturnText = "";

    PackageManager packageManager;


    boolean feedFlag = false;
    /**
     * Stays true until a result contains a new item or onResume makes its one attempt to insert
     * the first-feed card.
     */
    boolean initialLoad = true;
    /**
     * Forces the next reloadFeed to restamp the additional-items time even when two hours have not
     * passed, and is cleared after one use.
     */
    boolean forceAdditionalLoad = false;

    boolean firstTimeLogon = false;
    /**
     * Default source tag. A non-empty argument or saved state replaces it, and it is handed to the
     * adapter as sourceTag.
     */
    String referrer = "fetchplus_feed_openproduct_outsideproduct";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        ((MainActivity) this.activity).showSection(0);
    }

    public HomeFeedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = activity.getResources().getBoolean(R.bool.isTablet);
        feedValue = getArguments() != null ? getArguments().getInt("val") : 1;
        referrer = getArguments() != null && !"".equals(getArguments().getString("referrer")) ? getArguments().getString("referrer") : referrer;
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.mainactivity, menu);
        menu.findItem(R.id.menu_refresh_feed).setOnMenuItemClickListener(new FeedRefreshMenuListener(this));
        menu.findItem(R.id.menu_search).setOnMenuItemClickListener(new FeedSearchMenuListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        long checkTime = prefs.getLong("FEED_LAST_ADDITIONAL_ITEMS", 0L);
        if (checkTime != 0) {
            if (checkTime < System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS * 2) {
                loadAdditionalItems(false);
                PreferenceHelper.savePreferenceLong(prefs, "FEED_LAST_ADDITIONAL_ITEMS", System.currentTimeMillis());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.log("Pager: instantiating HOME");

        final View v = inflater.inflate(R.layout.appstation_home, null, false);
        handler = new Handler();
        feedStateHelper = new AbTestManager();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // On recreation, marks the first-feed card as handled so insertFirstFeedItem won't insert
        // it again, then restores feed contents, paging and the referrer.
        if (savedInstanceState != null) {
            PreferenceHelper.savePreferenceString(prefs, "FIRST_FEED_ITEM_LOAD", "NO");
            feedItems = savedInstanceState.getParcelableArrayList("feed");
            packageNames = (ArrayList<String>) savedInstanceState.getSerializable("feedPnames");
            feedItem = savedInstanceState.getParcelable("feedItem");
            currentPage = savedInstanceState.getInt("currentPage", 0);
            referrerString = savedInstanceState.getString("referrerString");
            listState = savedInstanceState.getParcelable("listState");
            quickReturnText = savedInstanceState.getString("mQuickReturnViewText");
            lastPageSize = savedInstanceState.getInt("lastPageSize", 6);
            firstTimeLogon = savedInstanceState.getBoolean("firstTimeLogon");
            referrer = savedInstanceState.getString("referrer");
        }

        // The persistence manager comes from getInstance over the opened database. It also becomes
        // the adapter's feedListener and answers isTopApp in showFeedResult.
        database = AppDatabaseHelper.openDatabase(activity);
        feedStore = AppPersistenceManager.getInstance(database);
        feedStore.topAppsAdded = true;
        packageManager = activity.getPackageManager();

        // When the host MainActivity sets addStuff, the next reloadFeed restamps the
        // additional-items time as a forced load.
        if (activity instanceof MainActivity && ((MainActivity) activity).addStuff) {
            forceAdditionalLoad = true;

        }


        listSwipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.list_swipe_container);
        gridSwipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.grid_swipe_container);
        // Setup refresh listener which triggers new data loading
        SwipeRefreshLayout.OnRefreshListener refreshListener = createRefreshListener();
        // Both containers share one listener, so pull-to-refresh acts the same whichever container
        // is visible.
        listSwipeContainer.setOnRefreshListener(refreshListener);
        gridSwipeContainer.setOnRefreshListener(refreshListener);

        firstSpinner = (ImageView) v.findViewById(R.id.first_feed_spinner_animation);
        firstSpinner.setBackgroundResource(R.drawable.fetch_spin_animation_old);
        // The spinner start is posted to the view's queue, so it runs once the view is attached.
        firstSpinner.post(new SpinnerStartRunnable(this));

        //adds a fetching feed view at the end of the list and grid
        footerView = (RelativeLayout) inflater.inflate(R.layout.progress_bar_footer, null, false);
        // The footer is added only to the phone ListView below. The tablet grid gets no footer.
        footerSpinner = (ImageView) footerView.findViewById(R.id.feed_spinner_animation);

        //sets the lost connection view's and the fun fact's visibility
        lostConnView = (RelativeLayout) v.findViewById(R.id.lost_conn);
        lostConnButton = (RelativeLayout) lostConnView.findViewById(R.id.lost_connection);
        funFactText = (TextView) lostConnView.findViewById(R.id.lc_fun_fact_text);
        lostConnView.setVisibility(View.GONE);

        // Built before the adapter, which receives the same listener instance.
        feedCallbacks = createFeedCallbacks();

        //sets the functionality of the lost connection banner
        lostConnView.setOnClickListener(new RefreshBannerClickListener(this));

        //sets the functionality of the lost connection button
        lostConnButton.setOnClickListener(new RefreshButtonClickListener(this));

        stickyBar = (RelativeLayout) v.findViewById(R.id.sticky);
        stickyText = (TextView) stickyBar.findViewById(R.id.sticky_text);
        stickyImage = (ImageView) stickyBar.findViewById(R.id.sticky_image);
        stickyBar.setOnClickListener(createStickyClickListener());

        //assume that we previously loaded the feed
        boolean initialized = true;
        // An empty restored list counts as not loaded. A new list is created and the first spinner
        // is shown until showFeedResult or showFeedError hides it.
        if (feedItems == null || feedItems.size() == 0) {
            initialized = false;
            //create a new array list if we don't have one already from saved instance
            feedItems = new ArrayList<>();
            firstSpinner.setVisibility(View.VISIBLE);
        }
        if (packageNames == null || packageNames.size() == 0) {
            packageNames = new ArrayList<>();
        }
        //creates the correct feed card layout based on the user's settings
        boolean fLayout = SettingsHelper.isScreenshotsFeedEnabled(activity, prefs);
        // feed_row is used when the screenshots setting is on and feed_row_small otherwise. Every
        // tablet branch below replaces it with feed_grid_row.
        int layout = fLayout ? R.layout.feed_row : R.layout.feed_row_small;

        //create a feed adapter
        feedAdapter = new FeedAdapter(this, feedItems, packageNames, layout, feedCallbacks);
        feedAdapter.feedListener = feedStore;
        feedAdapter.sourceTag = referrer;

        if (isTablet) {
            listSwipeContainer.setVisibility(View.GONE);
            gridSwipeContainer.setVisibility(View.VISIBLE);

            // Column count: a 10-inch landscape screen gets 2 columns; otherwise a 7-inch portrait
            // screen gets 1 and any other tablet gets 2.
            feedGrid = (GridView) v.findViewById(R.id.feed_result_grid);
            feedGrid.setAdapter(feedAdapter);

            //decides which grid layout to use: 5", 7", or 10"
            if (!activity.getResources().getBoolean(R.bool.is10Landscape)) {
                if (activity.getResources().getBoolean(R.bool.is7Port)) {
                    feedGrid.setNumColumns(1);
                } else {
                    feedGrid.setNumColumns(2);
                }
                feedAdapter.setCardLayout(R.layout.feed_grid_row);
            } else {
                feedGrid.setNumColumns(2);
                feedAdapter.setCardLayout(R.layout.feed_grid_row);
            }

        } else {
            //sets up list view
            listSwipeContainer.setVisibility(View.VISIBLE);
            gridSwipeContainer.setVisibility(View.GONE);
            feedList = (ListView) v.findViewById(R.id.apps_feed_list);

            //adds the footer which functions as the loading bar at the end of the list
            feedList.addFooterView(footerView);

            //adds the adapter to the list view
            feedList.setAdapter(feedAdapter);

        }

        //check if we have a stored position to jump to
        if (currentPage > 0) {
            // currentPage is -1 on a fresh start and 0 when the saved state lacked it, so only a
            // real page is pushed into the adapter.
            feedAdapter.setCurrentPage(currentPage);
        }
        //check if we have a stored query to check against
        if (referrerString != null) {
            feedAdapter.setBaseQuery(referrerString);
        }
        // lastPageSize is 6 when restored without a saved size and -1 on a fresh start, and -1
        // skips this call.
        if (lastPageSize > 0) {
            feedAdapter.setPageSize(lastPageSize);
        }
        // Restores the scroll position into whichever of the list or grid was created.
        if (listState != null && feedList != null) {
            feedList.onRestoreInstanceState(listState);
        } else if (listState != null && feedGrid != null) {
            feedGrid.onRestoreInstanceState(listState);
        }
        // Auto-loads only when nothing was restored, the preferences mark the feed as initialized
        // and this is not a first-time logon. The call animates the result in and sends
        // userAccess=true.
        if (!initialized && PreferenceHelper.getPreferenceBoolean(prefs, "IS_FEED_INITIALIZED", false) && !firstTimeLogon) {
            reloadFeed(true, false, false, true);
        }

        return v;
    }

    /**
     * These factories wrap this fragment in small listener objects, so the callbacks can reach its
     * fields and methods.
     */
    private SwipeRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullRefreshListener(this);
    }

    private StatusListener createFeedCallbacks() {
        return new FooterLoadingController(this);
    }

    public View.OnClickListener createStickyClickListener() {
        return new RefreshBarClickListener(this);
    }

    public void showFeedResult(RecoResult reco, boolean anim) {
        // The local feedItems hides the field of the same name and holds only this response's
        // items.
        boolean hasMore = false;
        List<FeedItem> feedItems = null;

        // A null or placeholder result leaves the list null and goes to showFeedError. A hidden
        // result is still rendered, but it also shows the cached-results toast.
        if (reco != null && !reco.isPlaceholder()) {
            feedItems = reco.getFeedItems();
            lastPageSize = reco.getPageSize();
            hasMore = reco.hasMoreItems();
            if (reco.hidden) {
                Toast.makeText(activity, getString(R.string.cache_results), Toast.LENGTH_LONG).show();
            }
        }

        if (feedItems == null) {
            showFeedError();
        } else {

            if (anim && feedItems.size() > 0) {
                // Only animated results store the first item's age as FEEDCARD_TIMESTAMP.
                PreferenceHelper.savePreferenceLong(prefs, "FEEDCARD_TIMESTAMP", feedItems.get(0).getAgeMillis());
            }
            if (firstSpinner != null) {
                firstSpinner.setVisibility(View.GONE);
            }
            boolean loadMoreBtn = hasMore;
            feedAdapter.setCanLoadMore(loadMoreBtn);
            feedAdapter.setPageSize(lastPageSize);
            feedAdapter.buildBaseQuery();
            // Change notification is off during the batch of addItem calls, and a single
            // notifyDataSetChanged follows, so the view redraws once.
            feedAdapter.setNotifyOnChange(false);
            // index is the next card's 1-based sortOrder. Skipped top-app items don't use up a
            // slot, and it restarts at 1 on every call.
            int index = 1;
            for (int i = 0; i < feedItems.size(); i++) {
                FeedItem item = feedItems.get(i);
                //skip featured apps that are already top apps
                if (isShownItem(item) && feedStore.isTopApp(item.app.packageName)) {
                    continue;
                }
                //shows the education/intro card in the feed view
                if (index == 4 && PreferenceHelper.getPreferenceBoolean(prefs, "show_feed_card", true)) {
                    feedAdapter.addItem(FeedItem.createEducationItem());
                    index++;
                    i--;
                } else {
                    // Any new item clears initialLoad, which lets the broadcast below fire and
                    // stops onResume from inserting the first-feed card.
                    if (item.isNew) initialLoad = false;
                    item.sortOrder = index;
                    index++;
                    feedAdapter.addItem(item);
                }
            }
            feedAdapter.setNotifyOnChange(true);
            feedAdapter.notifyDataSetChanged();

            if (anim) {
                // The widget broadcast, limited to one package, goes out only when initialLoad has
                // been cleared by this result or earlier.
                if (!initialLoad) {
                    activity.sendBroadcast(new Intent("Alarm.top_apps_widget_one_day")
                            .putExtra("BUILD_FEED", false).setPackage("com.soldenor.android.bestapps"));
                }
                refreshPending = false;
                animateFeedIn(false);
            }
            // When the server reports no more pages, the recommendation card is appended.
            // addRecoCard turns WE_RECOMMEND_CARD off and reloadFeed turns it back on, so each
            // fresh load shows the card at most once.
            if (!hasMore && shouldShowRecoCard()) {
                addRecoCard(index);
            }

            if (emptyBar != null) {
                emptyBar.setVisibility(View.GONE);
            }
            if (feedCallbacks != null) {
                feedCallbacks.onFinish();
            }
        }
    }

    private boolean shouldShowRecoCard() {
        // Defaults to true when the preference was never written.
        boolean bShowRecoCard = prefs.getBoolean("WE_RECOMMEND_CARD", true);
        return bShowRecoCard;
    }

    private void addRecoCard(int index) {
        // Appends a bare item of type 7 at the end of the adapter and records in preferences that
        // it has been shown.
        FeedItem item = new FeedItem();
        item.itemType = 7;
        feedAdapter.addItem(item);
        PreferenceHelper.savePreferenceBoolean(prefs, "WE_RECOMMEND_CARD", false);
        index++;
    }

    private void showFeedError() {
        // Hides the first-load spinner and hands the generic error string to the status listener.
        // The adapter's current contents stay as they are.
        if (firstSpinner != null) {
            firstSpinner.setVisibility(View.GONE);
        }

        if (feedCallbacks != null) {
            feedCallbacks.onMessage(activity.getString(R.string.home_feed_error));
        }
    }

    void loadAdditionalItems(boolean add) {
        // Sends add as definitelyAddStuff to the hasAdditionalItems endpoint. FeedCountCallback
        // receives the Integer response and NewFeedItemsErrorHandler receives failures.
        HashMap<String, String> requestParams = RequestBuilder.buildParams(activity, new String[]{"definitelyAddStuff", String.valueOf(add)});
        String endpoint = RequestBuilder.buildUrl(activity, "/api/json/feed/hasAdditionalItems");
        // The logged URL has the parameters merged in, while the request itself uses the bare
        // endpoint plus requestParams.
        Logger.logFormat("Feed has addtional items Call %s", RequestBuilder.buildUrl(activity, requestParams, "/api/json/feed/hasAdditionalItems", false));

        additionalItemsRequest = new AdIdRequest(activity, endpoint, createAdditionalResponseListener(), createAdditionalErrorListener(), null, requestParams, Priority.HIGH);
        RequestManager.getInstance(activity).runInBackground((Runnable) additionalItemsRequest);
    }

    public void loadFeed() {
        // Cancels any running feed request first, so only the newest page-1 request is active.
        if (feedRequest != null) {
            feedRequest.cancel();
        }
        String endpoint;
        String pageUrl;

        // The two branches differ only in the buildFeed value: a non-empty buildFeedName wins,
        // otherwise buildFeedId is used, even when null. Both always request page 1 and reset
        // pageNumber to "1".
        if (buildFeedName != null && buildFeedName.length() > 0) {
            if (feedAdapter != null) {
                feedAdapter.clear();
            }
            requestParams = RequestBuilder.buildParams(activity, new String[]{"page", "1", "sortBy", null, "buildFeed", buildFeedName, "geneProfile", "false", "notificationClass", notificationClass, "userAccess", null});
            endpoint = RequestBuilder.buildUrl(activity, "/api/json/feed");
            Logger.logFormat("Feed Call %s", RequestBuilder.buildUrl(activity, requestParams, "/api/json/feed", false));
            // pageUrl is built from the same parameter list and is handed to both the request and
            // its error listener.
            pageUrl = RequestBuilder.buildUrl(activity, "/api/json/feed", new String[]{"page", "1", "sortBy", null, "buildFeed", buildFeedName, "geneProfile", "false", "notificationClass", notificationClass, "userAccess", null});
            pageNumber = "1";
            feedRequest = new FeedItemRequest(1, endpoint, createRecoResponseListener(false, false), createRecoErrorListener(pageUrl), pageUrl, requestParams, activity, Priority.HIGH);
            // The status listener is told that a load started before the request is queued.
            if (feedCallbacks != null) {
                feedCallbacks.onStart();
            }

            RequestManager.getInstance(activity).runInBackground((Runnable) feedRequest);
        } else {
            if (feedAdapter != null) {
                feedAdapter.clear();
            }
            requestParams = RequestBuilder.buildParams(activity, new String[]{"page", "1", "sortBy", null, "buildFeed", buildFeedId, "geneProfile", "false", "notificationClass", notificationClass, "userAccess", null});
            endpoint = RequestBuilder.buildUrl(activity, "/api/json/feed");
            Logger.logFormat("Feed Call %s", RequestBuilder.buildUrl(activity, requestParams, "/api/json/feed", false));
            pageUrl = RequestBuilder.buildUrl(activity, "/api/json/feed", new String[]{"page", "1", "sortBy", null, "buildFeed", buildFeedId, "geneProfile", "false", "notificationClass", notificationClass, "userAccess", null});
            pageNumber = "1";
            feedRequest = new FeedItemRequest(1, endpoint, createRecoResponseListener(false, false), createRecoErrorListener(pageUrl), pageUrl, requestParams, activity, Priority.HIGH);
            if (feedCallbacks != null) {
                feedCallbacks.onStart();
            }
            RequestManager.getInstance(activity).runInBackground((Runnable) feedRequest);
        }

    }

    @Override
    public void refresh(boolean refreshAnim, boolean useTest, boolean gene, boolean gPlus) {
        reloadFeed(refreshAnim, useTest, gene, gPlus);
    }

    //clears the feed and requests its first page
    public void reloadFeed(boolean refreshAnim, boolean useTest, boolean gene, boolean gPlus) {
        if (feedRequest != null) {
            feedRequest.cancel();
        }
        // Clears the adapter before the new request so stale cards don't mix with the new page 1.
        feedAdapter.clear();

        //Cleans up feed UI
        if (isTablet) {
            // Only the non-10-inch case resets the columns, so the 10-inch landscape count set in
            // onCreateView stays. On phones the card size follows the screenshots setting again.
            if (!activity.getResources().getBoolean(R.bool.is10Landscape)) {
                if (activity.getResources().getBoolean(R.bool.is7Port)) {
                    feedGrid.setNumColumns(1);
                } else {
                    feedGrid.setNumColumns(2);
                }
                feedAdapter.setCardLayout(R.layout.feed_grid_row);
            }
        } else {
            feedAdapter.setSmallCards(SettingsHelper.isScreenshotsFeedEnabled(activity, prefs));
        }
        feedAdapter.setUsePost(useTest);
        if (feedList != null) {
            // Re-adds the footer if insertFirstFeedItem removed it, then reattaches the adapter to
            // the list.
            if (feedList.getFooterViewsCount() == 0) {
                feedList.addFooterView(footerView);
            }
            feedList.setAdapter(feedAdapter);
        }

        if (feedGrid != null) {
            feedGrid.setAdapter(feedAdapter);
        }

        // Re-enables the end-of-feed recommendation card for this fresh load.
        PreferenceHelper.savePreferenceBoolean(prefs, "WE_RECOMMEND_CARD", true);

        // forcedLoad captures the flag before it is cleared below and reaches the response
        // listener as getTopApps.
        boolean forcedLoad = forceAdditionalLoad;
        if (refreshAnim || forceAdditionalLoad) {
            long checkTime = prefs.getLong("FEED_LAST_ADDITIONAL_ITEMS", 0L);
            // Restamps FEED_LAST_ADDITIONAL_ITEMS when it was never set, is more than two hours
            // old, or the load is forced. A stamp 90 minutes old with no force is left alone.
            // Without a refresh animation or force, the new-apps sticky bar is hidden instead.
            if (checkTime == 0 || checkTime < System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS * 2 || forceAdditionalLoad) {
                PreferenceHelper.savePreferenceLong(prefs, "FEED_LAST_ADDITIONAL_ITEMS", System.currentTimeMillis());
                if (forceAdditionalLoad) {
                    forceAdditionalLoad = false;
                }
            }
        } else {
            if (stickyBar != null) {
                stickyBar.setVisibility(View.GONE);
            }
        }
        // Unlike loadFeed, this leaves buildFeed and notificationClass null. gene and gPlus become
        // the strings "true" and "false".
        requestParams = RequestBuilder.buildParams(activity, new String[]{"page", "1", "sortBy", null, "buildFeed", null,
                "geneProfile", gene ? "true" : "false", "notificationClass", null, "userAccess", gPlus ? "true" : "false"});
        String getUrl = RequestBuilder.buildUrl(activity, requestParams, "/api/json/feed", false);

        String pageUrl = RequestBuilder.buildUrl(activity, "/api/json/feed", new String[]{"page", "1", "sortBy", null, "buildFeed", null, "geneProfile", gene ? "true" : "false", "notificationClass", null, "userAccess", gPlus ? "true" : "false"});
        Logger.logFormat("Feed Call %s", getUrl);
        pageNumber = "1";
        // With useTest the request gets the bare endpoint and carries requestParams separately,
        // matching setUsePost above. Otherwise the parameters are already in getUrl and null is
        // passed in their place.
        if (useTest) {
            feedRequest = new FeedItemRequest(1, RequestBuilder.buildUrl(activity, "/api/json/feed"), createRecoResponseListener(refreshAnim, forcedLoad), createRecoErrorListener(pageUrl), pageUrl, requestParams, activity, Priority.HIGH);
        } else {
            feedRequest = new FeedItemRequest(0, getUrl, createRecoResponseListener(refreshAnim, forcedLoad), createRecoErrorListener(pageUrl), pageUrl, null, activity, Priority.HIGH);
        }
        if (feedCallbacks != null) {
            feedCallbacks.onStart();
        }

        RequestManager.getInstance(activity).runInBackground((Runnable) feedRequest);
    }

    public Response.Listener<RecoResult> createRecoResponseListener(Boolean refreshAnim, Boolean getTopApps) {
        return new FeedResultCallback(this, refreshAnim, getTopApps);
    }

    public Response.ErrorListener createRecoErrorListener(String pageUrl) {
        return new FeedCacheFallback(this, pageUrl);
    }

    public Response.Listener<Integer> createAdditionalResponseListener() {
        return new FeedCountCallback(this);
    }

    public Response.ErrorListener createAdditionalErrorListener() {
        return new NewFeedItemsErrorHandler(this);
    }

    /**
     * Parses the value's string form. Null or non-numeric input gives 0: "12" gives 12, while
     * "12.5" or "abc" give 0.
     */
    int toInt(Object value) {
        int result = 0;
        if (value != null) {
            try {
                result = Integer.valueOf(value.toString());
            } catch (NumberFormatException e) {
                // not a number, stays 0
            }
        }
        return result;
    }

    /**
     * Counts of 0 or less show nothing. A count of 1 uses the singular string and larger counts
     * the plural, each prefixed with the number, so 3 gives "3" followed by refresh_new_apps.
     */
    public void showNewAppsBanner(int addItems) {
        String text = null;
        if (addItems == 1) {
            text = addItems + getString(R.string.refresh_new_app);
        } else if (addItems > 1) {
            text = addItems + getString(R.string.refresh_new_apps);
        } else {
            return;
        }
        // The slide-down runs only when the bar isn't already visible, so a second call while it
        // shows leaves the earlier text in place.
        if (stickyBar != null && stickyBar.getVisibility() != View.VISIBLE) {
            //slides the refresh bar down
            Animation inserted = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            stickyBar.refreshDrawableState();
            if (stickyText != null) {
                stickyText.setVisibility(View.VISIBLE);
                stickyText.setText(text);
            }
            stickyBar.setVisibility(View.VISIBLE);
            stickyBar.startAnimation(inserted);
            if (stickyImage != null) {
                stickyImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inserts the stored first feed card at the top of the feed on the first load.
     */
    public void insertFirstFeedItem() {

        // Defaults to an empty string, so only an explicit "YES" enables the insert. A restore
        // from saved state sets it to "NO".
        boolean firstFeedLoad = prefs.getString("FIRST_FEED_ITEM_LOAD", "").equals("YES");

        if (firstFeedLoad && feedAdapter != null) {
            // Skipped for built feeds. The stored card must exist, have a non-empty playlist name
            // and describe a playlist that doesn't exist yet.
            if (buildFeedName == null || buildFeedName.length() <= 0) {
                FeedCard fc = FeedCard.loadFromPreferences(prefs);
                if (fc != null && firstFeedLoad && !PreferenceHelper.playlistExists(activity, fc.playlistDescription) && fc.playlistName != null && fc.playlistName.length() > 0) {
                    //remove the like item
                    int index = feedAdapter.findLikeItemIndex();
                    // findLikeItemIndex returns -1 when no such item is present.
                    if (index > -1) {
                        FeedItem like = (FeedItem) feedAdapter.getItem(index);
                        feedAdapter.remove(like);
                    }
                    FeedItem fi = fc.toFeedItem(activity);
                    feedAdapter.insert(fi, 0);
                    if (emptyBar != null) {
                        emptyBar.setVisibility(View.GONE);
                    }
                    if (emptyText != null) {
                        emptyText.setVisibility(View.GONE);
                    }

                    // Writing "NO" makes this a one-time insert.
                    PreferenceHelper.savePreferenceString(prefs, "FIRST_FEED_ITEM_LOAD", "NO");
                    // Removes the loading footer only when exactly one footer is attached.
                    if (footerView != null && feedList != null && feedList.getFooterViewsCount() == 1) {
                        feedList.removeFooterView(footerView);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedRequest != null) {
            feedRequest.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //saves the feed to a parcelable's array, so we have it when instance is restored
        if (feedItems != null) {
            outState.putParcelableArrayList("feed", feedItems);
        }
        if (feedItem != null) {
            outState.putParcelable("feedItem", feedItem);
        }
        // When the adapter exists, its paging values and seenIds are saved instead of the fields.
        // packageNames is the fallback only when there is no adapter.
        if (feedAdapter != null) {
            outState.putInt("currentPage", feedAdapter.getCurrentPage());
            outState.putString("referrerString", feedAdapter.getBaseQuery());
            outState.putInt("lastPageSize", feedAdapter.getPageSize());
            outState.putSerializable("feedPnames", feedAdapter.seenIds);
        } else if (packageNames != null) {
            outState.putSerializable("feedPnames", packageNames);
        }

        if (feedList != null) {
            outState.putParcelable("listState", feedList.onSaveInstanceState());
        }
        if (stickyBar != null) {
            outState.putInt("showRefreshBar", stickyBar.getVisibility());

        }
        if (stickyText != null) {
            outState.putString("mQuickReturnViewText", stickyText.getText().toString());
        }
        if (referrer != null) {
            outState.putString("referrer", referrer);
        }
        outState.putBoolean("firstTimeLogon", firstTimeLogon);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            quickReturnText = savedInstanceState.getString("mQuickReturnViewText");
            lastPageSize = savedInstanceState.getInt("lastPageSize", 6);
            firstTimeLogon = savedInstanceState.getBoolean("firstTimeLogon");
        }
    }

    @Override
    public void onResume() {
        // A refresh marked pending is animated in on return, with a scroll to the top. While
        // initialLoad still holds and the first row is at the top, the first-feed card is tried
        // once, and initialLoad is cleared with that attempt.
        super.onResume();
        if (refreshPending) {
            refreshPending = false;
            animateFeedIn(true);
        }
        if (feedList != null && feedList.getFirstVisiblePosition() == 0 && initialLoad) {
            initialLoad = false;
            insertFirstFeedItem();
        } else if (feedGrid != null && feedGrid.getFirstVisiblePosition() == 0 && initialLoad) {
            initialLoad = false;
            insertFirstFeedItem();
        }
    }

    private void animateFeedIn(boolean back) {
        // Loads the activity_in animation, sets it to 850 ms and attaches it to whichever of the
        // list or grid exists. With back set, that view is first scrolled to the top.
        Animation reload = AnimationUtils.loadAnimation(activity, R.anim.activity_in);
        reload.setDuration(850);
        reload.setAnimationListener(new AnimationEndListener(this));
        if (feedList != null) {
            if (back) DeviceSupport.getInstance().scrollToTop(feedList);
            feedList.setAnimation(reload);
        }
        if (feedGrid != null) {
            if (back) DeviceSupport.getInstance().scrollToTop(feedGrid);
            feedGrid.setAnimation(reload);
        }
    }

    @Override
    public void updateStarred(String packageName, boolean starred) {
        updateLikeButton(packageName, starred);
    }

    // The installed set changed (the broadcast comes on install and on removal).
    @Override
    public void removeApp(String packageName) {
        updateInstallButton(packageName);
    }

    public void updateInstallButton(String packageName) {
        if (feedAdapter != null) {
            // Maps the adapter index to a child view. List and grid keep only visible rows as
            // children, so the child is the index minus the first visible position: with the first
            // row at 10, the last at 15 and index 12, the child is 2. No header views are added in
            // this class, so adapter index and list position line up.
            int index = feedAdapter.findPositionOfPackage(packageName);

            if (index > -1) {
                //this block makes sure we're only changing the button if the position is
                //within the current visible range
                int position = 0;
                int lengthVisible = 0;
                if (feedList != null) {
                    position = feedList.getFirstVisiblePosition();
                    lengthVisible = feedList.getLastVisiblePosition();
                } else if (feedGrid != null) {
                    position = feedGrid.getFirstVisiblePosition();
                    lengthVisible = feedGrid.getLastVisiblePosition();
                }
                if (index >= position && index <= lengthVisible) {

                    View item = null;
                    if (feedList != null) {
                        item = feedList.getChildAt(index - position);
                    } else if (feedGrid != null) {
                        item = feedGrid.getChildAt(index - position);
                    }
                    if (item != null) {
                        // The installed state is queried again instead of being taken from the
                        // caller, so one method handles both install and removal.
                        if (PackageHelper.isPackageInstalled(activity, packageName)) {
                            Button button = (Button) item.findViewById(R.id.feed_install_btn);
                            if (button != null) {

                                button.setText(R.string.btn_installed);
                                button.setBackgroundResource(R.drawable.shape_round_gray300);
                            }
                        } else {
                            Button button = (Button) item.findViewById(R.id.feed_install_btn);
                            if (button != null) {
                                button.setText(R.string.btn_install);
                                button.setBackgroundResource(R.drawable.shape_round_blue500);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Always writes the starred flag on the item's app model, on screen or not. When the row is
     * visible it also swaps the like icon, using the same index-to-child mapping as
     * updateInstallButton.
     */
    public void updateLikeButton(String packageName, boolean liked) {
        if (feedAdapter != null) {
            int index = feedAdapter.findPositionOfPackage(packageName);
            if (index > -1) {
                int position = 0;
                int lengthVisible = 0;
                if (feedList != null) {
                    position = feedList.getFirstVisiblePosition();
                    lengthVisible = feedList.getLastVisiblePosition();
                } else if (feedGrid != null) {
                    position = feedGrid.getFirstVisiblePosition();
                    lengthVisible = feedGrid.getLastVisiblePosition();
                }
                if (index >= position && index <= lengthVisible) {
                    View item = null;
                    if (feedList != null) {
                        item = feedList.getChildAt(index - position);
                    } else if (feedGrid != null) {
                        item = feedGrid.getChildAt(index - position);
                    }

                    if (liked) {
                        ((FeedItem) feedAdapter.getItem(index)).getApp().starred = true;
                    } else {
                        ((FeedItem) feedAdapter.getItem(index)).getApp().starred = false;
                    }

                    if (item != null) {
                        if (liked) {

                            ImageView button = (ImageView) item.findViewById(R.id.like_button);
                            if (button != null) {

                                button.setImageResource(R.drawable.fc_like_on);
                            }
                        } else {

                            ImageView button = (ImageView) item.findViewById(R.id.like_button);
                            if (button != null) {
                                button.setImageResource(R.drawable.fc_like_off);
                            }
                        }
                    }
                } else {
                    if (liked) {
                        ((FeedItem) feedAdapter.getItem(index)).getApp().starred = true;
                    } else {
                        ((FeedItem) feedAdapter.getItem(index)).getApp().starred = false;
                    }

                }
            }
        }
    }

    /**
     * Opens the search activity that controls the search bar in the Actionbar
     */
    public void openSearch() {
        Intent i = new Intent(activity, SearchActivity.class);
        // Tags the search activity with a fixed referrer for the feed's search icon.
        i.putExtra("referrer", "fetchplus_searchresults_searchicon_feed");
        startActivity(i);
    }

    private boolean isShownItem(FeedItem item) {
        // A null item is never treated as featured. Otherwise PackageHelper.isFeatured decides.
        if (item == null) {
            return false;
        }
        return PackageHelper.isFeatured(item.app);
    }

    //creates the feed fragment with its value and referrer arguments
    public static HomeFeedFragment newInstance(int val, String code) {
        // onCreate reads these arguments back: val sets feedValue and a non-empty referrer
        // replaces the default.
        HomeFeedFragment hff = new HomeFeedFragment();
        Bundle b = new Bundle();
        b.putInt("val", val);
        b.putString("referrer", code);
        hff.setArguments(b);
        return hff;
    }

    /**
     * Changes only the field. The adapter's sourceTag, set in onCreateView, is not updated by this
     * call.
     */
    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * Created anew in each onCreateView.
     */
    AbTestManager feedStateHelper;
}
