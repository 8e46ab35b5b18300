/*
 * Shows one app's detail page. onCreate takes the App from saved state or from the launching
 * Intent, then finds views and fills them from that App. Unless a restored instance had already
 * finished loading, it also sends a background comments/list request, whose result and error
 * listeners come from createCommentsCallback and createCommentsErrorCallback. updateApp,
 * bindReviews and showTraits refresh the page from a newer App, review list or trait list.
 * onSaveInstanceState writes the same keys that restoreState reads. The static accessors at the
 * end take the activity as an argument, so listener and callback classes holding a DetailsActivity
 * can reach its private fields.
 */
package com.soldenor.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.components.FadingScrollView;
import com.soldenor.android.bestapps.components.FamilyTraitView;
import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;
import com.soldenor.android.bestapps.helper.StringUtils;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.BlenderSearch;
import com.soldenor.android.bestapps.model.GenomeTrait;
import com.soldenor.android.bestapps.model.RecoResult;
import com.soldenor.android.bestapps.model.SearchOptions;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.android.volley.Request.Priority;
import com.android.volley.Response;
import unnamed.Logger;
import unnamed.BackClickListener;
import unnamed.FirstTextToggleListener;
import unnamed.SecondTextToggleListener;
import unnamed.ThirdTextToggleListener;
import unnamed.DetailsNotifRunnable;
import unnamed.MenuOpenListener;
import unnamed.SearchMenuClickListener;
import unnamed.ShareWebMenuListener;
import unnamed.FavoriteClickListener;
import unnamed.AnimationEndListener;
import unnamed.LikeCallback;
import unnamed.ScrollAlphaListener;
import unnamed.RecoResultCallback;
import unnamed.MessagesErrorCallback;
import unnamed.ShowFullDescriptionListener;
import unnamed.PleaseWaitToastListener;
import unnamed.ShowFullTextListener;
import unnamed.DescriptionLayoutListener;
import unnamed.ToggleDescriptionListener;
import unnamed.ToggleEllipsizeListener;
import unnamed.ReviewPopupListener;
import unnamed.BlenderListAdapter;
import unnamed.ScreenshotAdapter;
import unnamed.ResultCallback;
import unnamed.DeviceSupport;
import unnamed.AppDatabaseHelper;
import unnamed.AppPersistenceManager;
import unnamed.Logger2;
import unnamed.AppIntents;
import unnamed.PackageHelper;
import unnamed.PreferenceHelper;
import unnamed.ThumbLoader;
import unnamed.AnalyticsTracker;
import unnamed.UrlUtils;
import unnamed.AbTestManager;
import unnamed.RequestBuilder;
import unnamed.RequestManager;
import unnamed.RecoRequest;

public class DetailsActivity extends ActionBarActivity {

    /**
     * Assigned in onCreateOptionsMenu, so it is null until the options menu has been created;
     * updateApp and animateWishGlow check for that. Being static, the field is shared by every
     * instance and keeps the last menu's view.
     */
    public static ImageView wishStarButton;
    public static ImageView wishStarGlow;
    /**
     * Looked up from the wish menu item's action view in onCreateOptionsMenu, together with the
     * star and glow views.
     */
    static ProgressBar wishProgress;
    /**
     * Created in onCreate and handed to both ScreenshotAdapter instances, so the header and the
     * gallery share one loader; onDestroy stops it.
     */
    private ThumbLoader imageLoader;
    /**
     * Created when the activity object is constructed, so it is bound to that thread's looper; it
     * is passed to the ThumbLoader.
     */
    private Handler handler = new Handler();
    /**
     * The App being shown. restoreState fills it first, and readIntentExtras reads the Intent only
     * while it is still null. updateApp replaces it with the fetched copy.
     */
    private App app = null;
    private Boolean reviewed = false;
    /**
     * Overwritten by restoreState or readIntentExtras before anything reads it, so the initial
     * true only lasts until onCreate runs.
     */
    private boolean partialData = true;
    /**
     * Recomputed in setupAppInfo and just before the first request. loadIcon reads it to choose
     * between the remote icon and the icon of the installed package.
     */
    private boolean installed = false;
    private TextView titleText;
    private TextView descriptionText;
    private TextView internalDescriptionText;
    private TextView infoText;
    private TextView internalRatingText;
    private TextView downloadsText;
    private TextView ratingCountText;
    private TextView traitsAppText;
    private View traitHeaderView;
    /**
     * Opened in onCreate and closed in onDestroy through AppDatabaseHelper; dao is built on top of
     * it.
     */
    private SQLiteDatabase dbHelper;
    private AppPersistenceManager dao;
    private RelativeLayout userReviewContainer;
    private TextView userReviewText;
    private TextView userReviewName;
    private RatingBar userReviewRating;
    private SimpleDraweeView userReviewImage;
    private RelativeLayout userReviewContainer2;
    private TextView userReviewText2;
    private TextView userReviewName2;
    private RatingBar userReviewRating2;
    private SimpleDraweeView userReviewImage2;
    private RelativeLayout userReviewContainer3;
    private View descriptionContainer;
    private TextView userReviewText3;
    private TextView userReviewName3;
    private RatingBar userReviewRating3;
    /**
     * Falls back to "UNKNOWN_REFERRER" when the Intent carries none, so the request code can call
     * contains on it without a null check.
     */
    private String referrer;
    /**
     * Optional. When present, its parameter map is appended as a query string to the referrers
     * value of the comments request.
     */
    private SearchOptions referredSearchOptions;
    /**
     * Filled from app.screenshots. setupScreenshots and setupHeaderGallery both build their
     * adapters from this one list.
     */
    private List<String> screenshotUrls;
    /**
     * Default SharedPreferences. onStop, onResume and onDestroy read it, so they depend on
     * onCreate having reached its assignment.
     */
    private SharedPreferences p;
    private Toolbar toolbar;
    private NavigationDrawerFragment navigationDrawer;
    private CharSequence pageTitle;
    private SimpleDraweeView userReviewImage3;
    private FamilyTraitView familyTraitView;
    private RelativeLayout similarButton;
    private RatingBar ratingBar;
    private TextView appSizeText;
    private TextView priceText;
    private boolean fromAppReview;
    private boolean fromMyApps;
    private ArrayList<GenomeTrait> traits;
    RecoResult recoResult;
    private View iconContainer;
    private SimpleDraweeView iconImage;
    private View scrollviewContainer;
    private ViewPager headerViewPager;
    private ImageView reviewerIcon;
    Button installButton;
    private FadingScrollView aboutScrollView;
    private ViewPager screenshotGallery;
    private TextView errorMessageText;
    private Button authorButton;
    private Button moreButton;
    private View reviewerContainer;
    private View homePopupView;
    private BlenderListAdapter recentApps;
    ProgressBar detailsProgress;


    RelativeLayout similarButtonContainer;
    TextView similarButtonText;
    public TextView messageTopText;
    public MenuItem wishMenuItem;
    ActionBar actionBar;
    public View messagesProgressView;
    AbTestManager prefHelper;
    public Drawable toolbarBackground;
    RecoRequest commentsRequest;
    /**
     * Rebuilt each time a comments request is sent, from the same list of key/value pairs in
     * onCreate and onActivityResult.
     */
    HashMap<String, String> requestParams;
    public String pendingText;
    /**
     * Stable bucket for the "ViewPagerTutorial" test, requested with 2. It is sent as
     * "t1=ViewPagerTutorial:<bucket>" in the referrers value.
     */
    int viewPagerTutorialCount;
    /**
     * Volatile, so a write from another thread is seen here. onStop dismisses the dialog if it is
     * showing and then drops the reference.
     */
    volatile ProgressDialog progressDialog;

    /**
     * Replaced by the Intent's "notificationClass" extra in readIntentExtras. That extra can be
     * absent, in which case null is what gets passed into the request parameters.
     */
    String notificationClass = "";
    boolean started = false;
    /**
     * Saved with the instance state. When a restored bundle has it true, onCreate skips the
     * comments request.
     */
    public boolean loadingComplete = false;

    AbTestManager helper = new AbTestManager();
    /**
     * Pattern "#.##" keeps at most two decimals and drops trailing zeros: 4.567 formats as "4.57"
     * and 4.0 as "4".
     */
    final static DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Set only once an adapter has been installed. Later calls to setupHeaderGallery from
     * updateApp then leave the pager untouched, while a failed attempt with one or no screenshots
     * can be retried.
     */
    boolean headerLoaded = false;
    /**
     * Same guard as headerLoaded, but for the screenshot gallery built by setupScreenshots.
     */
    boolean galleryLoaded = false;

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.startActivityTracking(this);
        AnalyticsTracker.sendScreen(this, "fetchplus_details_view");
        // Marks that onStart has run at least once for this instance.
        started = true;
    }


    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records a stop only if a click-send was flagged earlier. onDestroy removes both keys, so
        // the flags never carry over to the next instance.
        if (p.getBoolean("details.clicksend", false))
        {
            p.edit().putBoolean("details.clicksend.stop", true).apply();
        }

        // The dialog is dismissed while the window still exists. The reference is cleared even
        // when it was not showing, so a stopped activity holds no dialog.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        progressDialog = null;
        AnalyticsTracker.stopActivityTracking(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reload the details and comments for the current app
        if (requestCode == 1919 && resultCode == 1) {
            // Same referrers logic as in onCreate: "feed" becomes "source=feed", while a value
            // already containing "source=" is sent as is. installed is not re-read here, so this
            // request reports the last lookup.
            String source;
            if (!referrer.contains("source="))
            {
                source = "source=" + referrer;
            }
            else
            {
                source = referrer;
            }
            String referrers = (null != referredSearchOptions
                    ? source + '&' + UrlUtils.buildQuery(referredSearchOptions.toParamMap())
                    : source)
                    + "&isInstalled=" + installed
                    + "&t1=ViewPagerTutorial:" + String.valueOf(viewPagerTutorialCount);
            requestParams = RequestBuilder.buildParams(this, new String[]{"pname", app.packageName, "app", "APPLICATION".equals(app.appType) ? "true" : "false", "paid", app.priceMicros > 0 ? "true" : "false", "appCategory", app.marketCategory, "pl", app.playlistId, "includeApp", "true", "genes", "true","referrers", referrers, "notificationClass", notificationClass});
            String url = RequestBuilder.buildUrl(this, requestParams, "/api/json/comments/list", false);
            Logger.debug("Detail Call %s", url);
            // The progress view is shown and any earlier error text hidden before the new request
            // goes out.
            messagesProgressView.setVisibility(View.VISIBLE);
            errorMessageText.setVisibility(View.GONE);
            commentsRequest = new RecoRequest(this, url, createCommentsCallback(), createCommentsErrorCallback(), Priority.NORMAL);
            RequestManager.getInstance(this).runInBackground(commentsRequest);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Both click-send keys are removed in one editor, applied asynchronously.
        SharedPreferences.Editor ed = p.edit();
        ed.remove("details.clicksend");
        ed.remove("details.clicksend.stop");
        ed.apply();
        if (imageLoader != null)
        {
            imageLoader.stop();
        }
        // Passes this activity to cancelAll so requests started for it are dropped before the
        // database below is closed.
        RequestManager.getInstance(this).cancelAll(this);

        if (dbHelper != null)
        {
            AppDatabaseHelper.closeDatabase(dbHelper);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newconfig)
    {
        super.onConfigurationChanged(newconfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state)
    {
        super.onRestoreInstanceState(state);
        // onSaveInstanceState writes this key only when the button existed. Bundle.getInt returns
        // 0, which equals View.VISIBLE, when the key is missing.
        if (this.similarButton != null) {
            similarButton.setVisibility(state.getInt("similarButtonVisibility"));
        }
        app = (App) state.getParcelable("app");
        // Click listeners are not saved with the state, so the similar-apps listener is rebuilt
        // from the restored app and attached only when the button is visible.
        View.OnClickListener l = AppIntents.createSimilarAppClickListener(this,
                "fetchplus_searchresults_searchclick_detailpage",
                BlenderSearch.forApp(app));
        if (similarButton != null && similarButton.getVisibility() == View.VISIBLE) {
            similarButton.setOnClickListener(l);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key here is read back by restoreState; referrer is stored only when non-null
        // because readIntentExtras is skipped when an app is restored.
        outState.putParcelable("app", app);
        if (referrer != null)
        {
            outState.putString("referrer", referrer);
        }
        outState.putBoolean("fromAppReview", fromAppReview);
        outState.putBoolean("fromMyApps", fromMyApps);
        outState.putParcelable("referredSearchOptions", referredSearchOptions);
        outState.putBoolean("reviewed", reviewed);
        outState.putParcelable("reco", recoResult);
        outState.putParcelableArrayList("traits", traits);
        outState.putBoolean("isPartialData", partialData);
        outState.putBoolean("loadingComplete", loadingComplete);
        if (similarButton != null)
        {
            outState.putInt("similarButtonVisibility", similarButton.getVisibility());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With the defaults (false and true), the popup stays. It is hidden only when
        // "newinstall.homepopup" has been set to false and no review is pending.
        boolean isNewInstall = p.getBoolean("newinstall.showreview", false);
        boolean popupReady = p.getBoolean("newinstall.homepopup", true);
        if (!isNewInstall && !popupReady && homePopupView != null)
        {
            homePopupView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // An open navigation drawer takes the back press, so the activity is left only when the
        // drawer is closed.
        if (navigationDrawer != null && navigationDrawer.isDrawerOpen()) {
            navigationDrawer.closeDrawer();
        } else {
            logBackButtonEvent();
            super.onBackPressed();
        }
    }
    
    private void logBackButtonEvent() {
        // When this activity is the root of its task, going back would close the task, so the main
        // tab is opened first with this label and tab 0.
        if(isTaskRoot()){
            AppIntents.openMainTab(this, "fetchplus_feed_backbutton_detailpage", 0);
        }
    }

    public void setupActionBar(App app) {
        actionBar = getSupportActionBar();
        // Nothing is changed when there is no support action bar or no app. Otherwise the title is
        // replaced by a custom header whose container acts as a back control.
        if (actionBar != null && app != null) {
            toolbar.setNavigationIcon(R.drawable.ab_close);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because setCustomView attaches it to the action bar
            // afterwards.
            View customView = inflater.inflate(R.layout.action_bar_header, null);
            RelativeLayout rl = (RelativeLayout) customView.findViewById(R.id.title_cont);
            rl.setOnClickListener(new BackClickListener(this));
            TextView logoText = (TextView) customView.findViewById(R.id.app_title);
            logoText.setVisibility(View.GONE);
            TextView appTitleText = (TextView) customView.findViewById(R.id.header_title);
            appTitleText.setVisibility(View.VISIBLE);
            actionBar.setCustomView(customView);
            appTitleText.setText(app.title);
            TextView appSubText = (TextView) customView.findViewById(R.id.header_subtitle);
            appSubText.setVisibility(View.GONE);
            appSubText.setText(app.title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        // The bucket is read before any request is built, since both request paths embed it in the
        // referrers value.
        viewPagerTutorialCount = helper.getStableBucket(this, "ViewPagerTutorial", 2);
        toolbar = (Toolbar) findViewById(R.id.toolbar_details);

        // Any Throwable from setSupportActionBar is printed and setup continues, so the toolbar is
        // still styled directly below.
        try
        {
            setSupportActionBar(toolbar);
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }

        toolbar.setNavigationIcon(R.drawable.ab_close);
        toolbar.setBackgroundResource(R.color.app_primary);
        toolbarBackground = toolbar.getBackground();
        // The toolbar starts fully transparent. Its Drawable is kept in a public field so scroll
        // handling, such as the ScrollAlphaListener set in setupViews, can reach it.
        toolbarBackground.setAlpha(0);
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        pageTitle = getTitle();
        navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // Saved state is applied before the Intent is read, so a restored app takes precedence and
        // readIntentExtras only fills in when nothing was saved.
        restoreState(savedInstanceState);
        prefHelper = new AbTestManager();
        dbHelper = AppDatabaseHelper.openDatabase(this);
        dao = AppPersistenceManager.getInstance(dbHelper);
        // Set before the early return below, so onStop, onResume and onDestroy can still use
        // preferences after readIntentExtras has called finish().
        p = PreferenceManager.getDefaultSharedPreferences(this);
        imageLoader = new ThumbLoader(handler, 4096);
        readIntentExtras();
        // readIntentExtras has already called finish() in this case; returning stops the view
        // setup, which dereferences app throughout.
        if (app == null) {
            return;
        }
        setupActionBar(app);
        // findHeaderViews must run before the request block, which uses messagesProgressView and
        // errorMessageText.
        findHeaderViews();
        setupViews();
        setupDetailViews();
        // Load the full details unless a previous instance already finished loading
        if (savedInstanceState == null || (savedInstanceState.containsKey("loadingComplete") && !savedInstanceState.getBoolean("loadingComplete"))) {
            // Example with referrer "feed", no search options and bucket 1:
            // "source=feed&isInstalled=false&t1=ViewPagerTutorial:1".
            String source;
            if (!referrer.contains("source="))
            {
                source = "source=" + referrer;
            }
            else
            {
                source = referrer;
            }
            // Example with referrer "feed", no search options and bucket 1:
            // "source=feed&isInstalled=false&t1=ViewPagerTutorial:1". installed is looked up
            // here so the request reports whether the package is on the device.
            installed = PackageHelper.isPackageInstalled(this, app.packageName);
            String referrers = (null != referredSearchOptions
                    ? source + '&' + UrlUtils.buildQuery(referredSearchOptions.toParamMap())
                    : source)
                    + "&isInstalled=" + installed
                    + "&t1=ViewPagerTutorial:" + String.valueOf(viewPagerTutorialCount);
            requestParams = RequestBuilder.buildParams(this, new String[]{"pname", app.packageName, "app", "APPLICATION".equals(app.appType) ? "true" : "false", "paid", app.priceMicros > 0 ? "true" : "false", "appCategory", app.marketCategory, "pl", app.playlistId, "includeApp", "true", "genes", "true","referrers", referrers, "notificationClass", notificationClass});
            String url = RequestBuilder.buildUrl(this, requestParams, "/api/json/comments/list", false);
            Logger.debug("Detail Call %s", url);
            messagesProgressView.setVisibility(View.VISIBLE);
            errorMessageText.setVisibility(View.GONE);
            commentsRequest = new RecoRequest(this, url, createCommentsCallback(), createCommentsErrorCallback(), Priority.NORMAL);
            RequestManager.getInstance(this).runInBackground(commentsRequest);
        }
        // setupAppInfo has to come before loadIcon: it finds iconContainer and iconImage, hides
        // the container, and recomputes installed.
        setupAppInfo();
        loadIcon();
        setupHeaderGallery();
        // After a restore, related apps from the saved App are re-added and the scroll view and
        // gallery are shown directly.
        if (savedInstanceState != null) {
            if (app != null && app.relatedApps != null && recentApps != null) {
                for (App ap : app.relatedApps) {
                    recentApps.addApp(ap);
                }
            }
            aboutScrollView.setVisibility(View.VISIBLE);
            screenshotGallery.setVisibility(View.VISIBLE);
        }
    }

    void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            app = (App) savedInstanceState.getParcelable("app");
            referrer = savedInstanceState.getString("referrer");
            fromAppReview = savedInstanceState.getBoolean("fromAppReview");
            fromMyApps = savedInstanceState.getBoolean("fromMyApps");
            referredSearchOptions = savedInstanceState.getParcelable("referredSearchOptions");
            partialData = savedInstanceState.getBoolean("isPartialData");
            reviewed = savedInstanceState.getBoolean("reviewed");
            recoResult = savedInstanceState.getParcelable("reco");
            traits = savedInstanceState.getParcelableArrayList("traits");
            loadingComplete = savedInstanceState.getBoolean("loadingComplete");
        }
    }

    private void loadIcon() {
        // The container becomes visible only for a non-blank URL; " " counts as blank here because
        // of the trim.
        if (app != null && app.iconUrl != null && !"".equals(app.iconUrl.trim())) {
            iconContainer.setVisibility(View.VISIBLE);
        }
        if (!installed) {
            // The remote icon is requested at the width of detail_title_icon_size in pixels,
            // through UrlUtils.buildImageWidthUrl.
            if (app != null && app.iconUrl != null && !"".equals(app.iconUrl)) {
                int s = (int) getResources().getDimension(R.dimen.detail_title_icon_size);
                String iconUrl = UrlUtils.buildImageWidthUrl(app.iconUrl, s);
                iconImage.setImageURI(Uri.parse(iconUrl));
            }
        } else {
            try {
                // For an installed package, the device's own icon is used as the placeholder of
                // the drawee view. A missing package is only logged, and the container keeps its
                // earlier visibility.
                Drawable icon = getPackageManager().getApplicationIcon(app != null ? app.packageName : null);
                iconContainer.setVisibility(View.VISIBLE);
                iconImage.setAdjustViewBounds(false);
                iconImage.getHierarchy().setPlaceholderImage(icon);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("bestapps", "icon not found when coming from my apps activity");
            }
        }
    }

    private void setupHeaderGallery() {
        if (!headerLoaded) {
            int s = (int) getResources().getDimension(R.dimen.detail_title_icon_size);
            float density = getResources().getDisplayMetrics().density;
            DeviceSupport.getInstance().getLargeScreenFlag(getResources());
            // The app's screenshots are used only if no list was set earlier.
            if (this.screenshotUrls == null && app != null && app.hasScreenshot()) {
                screenshotUrls = app.screenshots;
            }

            headerViewPager = (ViewPager) findViewById(R.id.details_header_img);
            // A pager is shown only for two or more screenshots. With one or none it is hidden and
            // headerLoaded stays false, so a later call can still fill it.
            if (screenshotUrls != null && screenshotUrls.size() > 1) {
                ScreenshotAdapter screenshotAdapter = new ScreenshotAdapter(this, imageLoader, app, screenshotUrls, false, true, true);
                headerViewPager.setAdapter(screenshotAdapter);
                headerViewPager.setCurrentItem(0);
                headerViewPager.setOnClickListener(AppIntents.createGalleryClickListener(this, app, screenshotUrls));
                headerViewPager.setVisibility(View.VISIBLE);
                headerLoaded = true;
            } else {
                headerViewPager.setVisibility(View.GONE);
            }
        }
    }

    void readIntentExtras() {
        // The Intent is read only when restoreState produced no app, so the extras never overwrite
        // restored values.
        if (app == null) {
            app = (App) getIntent().getParcelableExtra("app");
            fromMyApps = getIntent().getBooleanExtra("fromMyApps", false);
            fromAppReview = getIntent().getBooleanExtra("fromAppReview", false);
            partialData = getIntent().getBooleanExtra("partialData", false);
            referrer = getIntent().getStringExtra("referrer");
            if (referrer == null) {
                referrer = "UNKNOWN_REFERRER";
            }
            notificationClass = getIntent().getStringExtra("notificationClass");
            referredSearchOptions =
                    (SearchOptions) getIntent().getParcelableExtra("referredSearchOptions");
        }
        // With no App from either source the page cannot be built, so the activity finishes;
        // onCreate then returns early.
        if (app == null) {
            Logger2.log("Details with null app! Calling finish! ");
            finish();
        }
    }

    void findHeaderViews() {
        detailsProgress = (ProgressBar) findViewById(R.id.details_progress);
        messagesProgressView = findViewById(R.id.details_messages_progress);
        errorMessageText = (TextView) findViewById(R.id.details_msg_error);
    }

    void setupViews() {
        aboutScrollView = (FadingScrollView) findViewById(R.id.details_about_scrollview);
        aboutScrollView.setOnScrollViewListener(new ScrollAlphaListener(this));
        messageTopText = (TextView) findViewById(R.id.details_msg_top_message);
        moreButton = (Button) findViewById(R.id.details_description_more);
        moreButton.setOnClickListener(new ShowFullDescriptionListener(this));
        authorButton = (Button) findViewById(R.id.details_description_author);
        // A creator shows as "by <creator>"; otherwise the author button is removed from the
        // layout.
        if (app.creator != null)
        {
            authorButton.setText("by " + app.creator);
        }
        else
        {
            authorButton.setVisibility(View.GONE);
        }

        if (app.screenshots != null && app.screenshots.size() > 0) {
            screenshotUrls = app.screenshots;
        }
        setupScreenshots();
        traitHeaderView = findViewById(R.id.details_trait_header);
        traitsAppText = (TextView) findViewById(R.id.details_traits_app);
        familyTraitView = (FamilyTraitView) findViewById(R.id.family_view);
        similarButton = (RelativeLayout) findViewById(R.id.details_similar_button);
        // When a search with a package filter can be built, the button opens similar apps.
        // Otherwise it gets a PleaseWaitToastListener, which updateApp later replaces.
        BlenderSearch blenderSearch = BlenderSearch.forApp(app);

        if (blenderSearch != null && blenderSearch.packageFilter != null) {
            similarButton.setVisibility(View.VISIBLE);
            View.OnClickListener listener = AppIntents.createSimilarAppClickListener(this,
                    "fetchplus_searchresults_searchclick_detailpage",
                    blenderSearch);
            similarButton.setOnClickListener(listener);
        } else {
            similarButton.setOnClickListener(new PleaseWaitToastListener(this));
        }

        // Traits come only from restored state at this point. Without them the trait header and
        // family view are hidden until showTraits is called.
        if (traits != null && traits.size() > 0) {
            showTraits(app, traits);
        } else {
            traitHeaderView.setVisibility(View.GONE);
            familyTraitView.hideContainer();
        }
    }

    void setupScreenshots() {
        if (!galleryLoaded) {
            if (screenshotUrls == null && app != null && app.hasScreenshot()) {
                screenshotUrls = app.screenshots;
            }
            screenshotGallery = (ViewPager) findViewById(R.id.details_screenshot_gallery);
            // Same rule as the header: two or more URLs build the adapter and set galleryLoaded,
            // while fewer hide the gallery and allow a retry.
            if (screenshotUrls != null && screenshotUrls.size() > 1) {
                ScreenshotAdapter screenshotAdapter = new ScreenshotAdapter(this, imageLoader, app, screenshotUrls, true, true, false);
                screenshotGallery.setAdapter(screenshotAdapter);
                screenshotGallery.setCurrentItem(0);
                screenshotGallery.setOnClickListener(AppIntents.createGalleryClickListener(this, app, screenshotUrls));
                screenshotGallery.setVisibility(View.VISIBLE);
                galleryLoaded = true;
            } else {
                screenshotGallery.setVisibility(View.GONE);
            }
        }
    }

    void setupDetailViews() {
        descriptionText = (TextView) findViewById(R.id.details_description);
        descriptionText.setOnClickListener(new ShowFullTextListener(this));
        internalDescriptionText = (TextView) findViewById(R.id.details_internal_description);
        // The tag starts as true for whichever of the two click listeners below reads it.
        internalDescriptionText.setTag(true);

        // Below API 16 in portrait, a global layout listener plus ToggleDescriptionListener handle
        // the review text. Otherwise it is ellipsized at the end and toggled by
        // ToggleEllipsizeListener.
        if (DeviceSupport.detectSdkVersion() < 16 && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            this.internalDescriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new DescriptionLayoutListener(this));
            internalDescriptionText.setOnClickListener(new ToggleDescriptionListener(this));
        }
        else
        {
            internalDescriptionText.setOnClickListener(new ToggleEllipsizeListener(this));
            internalDescriptionText.setEllipsize(TextUtils.TruncateAt.END);
        }

        internalRatingText = (TextView) findViewById(R.id.details_internal_rating);
        reviewerIcon = (ImageView) findViewById(R.id.details_reviewer_icon);
        reviewerContainer = findViewById(R.id.details_reviewer_container);
        reviewerContainer.setOnClickListener(new ReviewPopupListener(this));

        if (app != null && app.description != null && app.description.length() > 0) {
            // The short description gets ".." appended; updateApp later sets the full text without
            // it.
            descriptionText.setText(app.description + "..");
        }

        if (app != null && app.editorsRating != null && app.editorsRating.length() > 0) {
            // For editorsRating "4.5" the text is "Fetch Rated: 4.5" followed by the
            // details_editor_rating string.
            internalRatingText.setText("Fetch Rated: " + app.editorsRating + getString(R.string.details_editor_rating));
        }
        // The reviewer block is shown only when there is an internal review; otherwise it is
        // removed from the layout.
        if (app != null && app.internalReview != null && app.internalReview.length() > 0) {
            reviewerContainer.setVisibility(View.VISIBLE);
            internalDescriptionText.setVisibility(View.VISIBLE);
            internalDescriptionText.setText(app.internalReview);
            showReviewerIcon();
        } else {
            reviewerContainer.setVisibility(View.GONE);
        }

        userReviewContainer = (RelativeLayout) findViewById(R.id.details_user_review_cont);
        userReviewText = (TextView) findViewById(R.id.details_user_review_text);
        userReviewName = (TextView) findViewById(R.id.details_user_review_name);
        userReviewRating = (RatingBar) findViewById(R.id.details_user_review_rating);
        userReviewImage = (SimpleDraweeView)findViewById(R.id.details_user_review_image);

        userReviewContainer2 = (RelativeLayout) findViewById(R.id.details_user_review_cont_2);
        userReviewText2 = (TextView) findViewById(R.id.details_user_review_text_2);
        userReviewName2 = (TextView) findViewById(R.id.details_user_review_name_2);
        userReviewRating2 = (RatingBar) findViewById(R.id.details_user_review_rating_2);
        userReviewImage2 =  (SimpleDraweeView)findViewById(R.id.details_user_review_image_2);

        userReviewContainer3 = (RelativeLayout) findViewById(R.id.details_user_review_cont_3);
        userReviewText3 = (TextView) findViewById(R.id.details_user_review_text_3);
        userReviewName3 = (TextView) findViewById(R.id.details_user_review_name_3);
        userReviewRating3 = (RatingBar) findViewById(R.id.details_user_review_rating_3);

        userReviewImage3 =  (SimpleDraweeView)findViewById(R.id.details_user_review_image_3);
        descriptionContainer = findViewById(R.id.details_description_cont_view);
        if (app != null)
        {
            bindReviews(app);
        }
    }

    public void bindReviews(App aapp)
    {
        // Only an empty list hides the description container; a null list leaves it visible while
        // all three review rows are hidden below.
        if (aapp.reviews != null && aapp.reviews.size() == 0)
        {
            descriptionContainer.setVisibility(View.GONE);
        }
        else
        {
            descriptionContainer.setVisibility(View.VISIBLE);
        }

        // Each of the three rows is filled only when the list has that many entries. With two
        // reviews, rows one and two are filled and row three is set GONE.
        if (aapp.reviews != null && aapp.reviews.size() > 0) {
            userReviewText.setText(aapp.reviews.get(0).title + " " + aapp.reviews.get(0).text);
            userReviewName.setText(aapp.reviews.get(0).userName);
            userReviewRating.setRating((float)aapp.reviews.get(0).rating);
            if (aapp.reviews.get(0).userUrl != null) {
                userReviewContainer.setVisibility(View.VISIBLE);
                userReviewImage.setImageURI(Uri.parse(aapp.reviews.get(0).userUrl));
            }
            userReviewContainer.setOnClickListener(new FirstTextToggleListener(this));
        } else {
            userReviewContainer.setVisibility(View.GONE);
        }
        if (aapp.reviews != null && aapp.reviews.size() > 1) {
            userReviewContainer2.setVisibility(View.VISIBLE);
            userReviewText2.setText(aapp.reviews.get(1).title + " " + aapp.reviews.get(1).text);
            userReviewName2.setText(aapp.reviews.get(1).userName);
            userReviewRating2.setRating((float)aapp.reviews.get(1).rating);
            if (aapp.reviews.get(1).userUrl != null) {
                userReviewImage2.setImageURI(Uri.parse(aapp.reviews.get(1).userUrl));
            }
            userReviewContainer2.setOnClickListener(new SecondTextToggleListener(this));
        } else {
            userReviewContainer2.setVisibility(View.GONE);
        }

        if (aapp.reviews != null && aapp.reviews.size() > 2) {
            userReviewContainer3.setVisibility(View.VISIBLE);
            userReviewText3.setText(aapp.reviews.get(2).title + " " + aapp.reviews.get(2).text);
            userReviewName3.setText(aapp.reviews.get(2).userName);
            userReviewRating3.setRating((float)aapp.reviews.get(2).rating);
            if (aapp.reviews.get(2).userUrl != null) {
                userReviewImage3.setImageURI(Uri.parse(aapp.reviews.get(2).userUrl));
            }
            userReviewContainer3.setOnClickListener(new ThirdTextToggleListener(this));

        } else {
            userReviewContainer3.setVisibility(View.GONE);
        }
    }

    void setupAppInfo() {
        iconContainer = findViewById(R.id.details_icon_container);
        iconImage = (SimpleDraweeView) findViewById(R.id.details_icon);
        scrollviewContainer = findViewById(R.id.details_scrollview_container);
        titleText = (TextView) findViewById(R.id.details_title);
        ratingBar = (RatingBar) findViewById(R.id.details_rating);
        appSizeText = (TextView) findViewById(R.id.details_app_size);
        priceText = (TextView) findViewById(R.id.details_price);
        ratingCountText = (TextView) findViewById(R.id.details_rating_count);
        infoText = (TextView) findViewById(R.id.details_info);
        downloadsText = (TextView) findViewById(R.id.details_info_downloads);
        installButton = (Button) findViewById(R.id.btn_install_details);
        // Hidden here so that loadIcon alone decides whether the icon shows.
        iconContainer.setVisibility(View.INVISIBLE);
        titleText.setText(app.title);
        installed = PackageHelper.isPackageInstalled(this, app.packageName);
        similarButtonContainer = (RelativeLayout) findViewById(R.id.details_similar_button);
        similarButtonText = (TextView) similarButtonContainer.findViewById(R.id.similar_button_text);
        // Apps whose appType is "GAME" in any letter case get the games label; null app or type
        // gets the apps label.
        similarButtonText.setText(app == null || app.appType == null || !app.appType.equalsIgnoreCase("GAME") ? getString(R.string.details_simiilar_btn_apps_text_full) : getString(R.string.details_simiilar_btn_games_text_full));
        // An installed package gets the installed label on the install button plus Open and
        // Uninstall buttons. The uninstall listener receives the referrer and dao.
        if (installed) {
            this.installButton.setText(getString(R.string.details_installed_install_btn));
            findViewById(R.id.details_installed_container).setVisibility(View.VISIBLE);
            Button open = (Button) findViewById(R.id.details_open);
            open.setOnClickListener(AppIntents.createLaunchAppClickListener(this, app.packageName, null));
            Button uninstall = (Button) findViewById(R.id.details_uninstall);
            uninstall.setOnClickListener(AppIntents.createUninstallClickListener(this, referrer, app.packageName, dao));
        } else {
            installButton.setVisibility(View.VISIBLE);
            // priceMicros of 0 shows the install label; any other value shows app.price as given.
            if (app.priceMicros == 0) {
                installButton.setText(R.string.btn_install);
            } else {
                installButton.setText(app.price);
            }
        }
        String installClickAnalyticsLabel = this.getIntent().getStringExtra("install_click_analytics_label");
        // The listener receives the optional "install_click_analytics_label" extra, which may be
        // null.
        installButton.setOnClickListener(AppIntents.createInstallClickListener(this, app, referrer, null, null, installClickAnalyticsLabel, null, referredSearchOptions));
        // Normally the creator, downloads, rating count, rating and size are shown, and "free"
        // appears only when priceMicros is 0 or less.
        if(!fromMyApps) {
            infoText.setText(getString(R.string.details_from) + app.creator);
            downloadsText.setVisibility(View.VISIBLE);
            downloadsText.setText("" + app.downloadCountText);
            ratingCountText.setText("(" + app.ratingCount + ") ");
            ratingBar.setRating((float)app.rating);
            appSizeText.setText(app.size);
            if (app.priceMicros <= 0) {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(getString(R.string.price_free));
            } else {
                priceText.setVisibility(View.GONE);
            }
        } else {
            // Coming from the installed-apps list, the info line is the size, the details_app_size
            // string and the upper-cased time since updateTime. Rating views become INVISIBLE,
            // keeping their space.
            StringBuilder sb = new StringBuilder();
            if (app != null) {
                // Time since update is appended only when updateTime is positive; otherwise the
                // info line ends after the size label.
                if (app.updateTime > 0) {
                    StringUtils.appendTimeSince(this, sb, System.currentTimeMillis(), app.updateTime, false);
                }

                if (app.size != null) {
                    infoText.setText(app.size + getString(R.string.details_app_size) + sb.toString().toUpperCase());
                }
            }

            ratingBar.setVisibility(View.INVISIBLE);
            ratingCountText.setVisibility(View.INVISIBLE);
        }
    }

    private void showReviewerIcon() {
            reviewerIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onSearchRequested() {
        // Opens SearchActivity with a detail-page referrer and returns true so the system search
        // UI is not shown as well.
        Intent i = new Intent(this, SearchActivity.class);
        i.putExtra("referrer", "fetchplus_searchresults_searchicon_detailpage");
        startActivity(i);
        return true;
    }

    public void showTraits(App app, ArrayList<GenomeTrait> traits) {
        // A null or empty list hides the trait section, matching the else branch in setupViews.
        if (traits == null || traits.size() <= 0) {
            traitHeaderView.setVisibility(View.GONE);
            familyTraitView.hideContainer();
        } else {
            traitHeaderView.setVisibility(View.VISIBLE);
            familyTraitView.setAppType(app.appType);
            // Only an exact "GAME" type picks the game label here, unlike setupAppInfo, which
            // ignores case.
            int labelResId = "GAME".equals(app.appType) ? R.string.details_game_traits : R.string.details_app_traits;
            traitsAppText.setText(labelResId);
            familyTraitView.showContainer();
            familyTraitView.setGenomeTraits(traits);
            findViewById(R.id.fam_small_cont).setVisibility(View.VISIBLE);
            // The click label depends on whether the family view reports an application.
            String traitClick = familyTraitView.isApplication() ? "detailssimilar_traitsearch_app" : "detailssimilar_traitsearch";
            familyTraitView.setOnClick(AppIntents.createGenomeTraitClickListener(this, traits, app.appType, traitClick, "fetchplussearchresults_blender_detailpage"));
        }
    }

    public void updateApp(App newApp) {

            authorButton.setVisibility(View.GONE);
            authorButton.setText(getString(R.string.details_by) + newApp.creator);

            // The review text is replaced only when it differs from the one already shown.
            if (newApp.internalReview != null && newApp.internalReview.length() > 0) {
                reviewerContainer.setVisibility(View.VISIBLE);
                if (!newApp.internalReview.equals(app.internalReview)) {
                    internalDescriptionText.setVisibility(View.VISIBLE);
                    internalDescriptionText.setText(newApp.internalReview);
                }
            }

            if (newApp.editorsRating != null && newApp.editorsRating.length() > 0) {
                internalRatingText.setText("Fetch Rated: " + newApp.editorsRating + getString(R.string.details_editor_rating));
            }

            if (newApp.description != null && newApp.description.length() > 0) {
                descriptionText.setText(newApp.description);
                descriptionText.invalidate();
                // The More button appears when the text has more than 15 lines or more than 500
                // characters; a 600-character description shows it regardless of line count.
                if (descriptionText.getLineCount() > 15 || newApp.description.length() > 500)
                {
                    moreButton.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                descriptionText.setText(getString(R.string.details_no_details));
            }

            if (newApp == null || newApp.packageName == null) {
                return;
            }
            else
            {
                // Editor data already shown is kept over the fetched copy
                if (app.internalReview != null && app.internalReview.length() > 0) {
                    reviewerContainer.setVisibility(View.VISIBLE);
                    newApp.internalReview = app.internalReview;
                }
                if (app.editorsRating != null && app.editorsRating.length() > 0) {
                    internalRatingText.setText("Fetch Rated: " + app.editorsRating + getString(R.string.details_editor_rating));
                }
                // A review icon is taken from the fetched App only when the current App has none
                // and there is a review; with no review at all the block is hidden.
                if (newApp.internalReview != null && newApp.reviewIcon != null && app.reviewIcon == null) {
                    reviewerContainer.setVisibility(View.VISIBLE);
                    app.reviewIcon = newApp.reviewIcon;
                    showReviewerIcon();

                } else if (newApp.internalReview == null || newApp.internalReview.length() == 0) {
                    reviewerContainer.setVisibility(View.GONE);
                }

                // The existing payload is carried onto the fetched App so it is not lost when app
                // is replaced below.
                if (app != null && app.payload != null) {
                    newApp.payload = app.payload;
                }

                if (newApp.priceMicros > 0) {
                    this.installButton.setText(newApp.price);
                }

                // The star shows on when any of favorite, wish or starred is set. Nothing is done
                // if the options menu has not been created yet.
                if (newApp.favorite || newApp.wish || newApp.starred) {
                    if (wishStarButton != null) {
                        wishStarButton.setVisibility(View.VISIBLE);
                        wishStarButton.setImageResource(R.drawable.ab_like_on);
                    }
                } else {
                    if (wishStarButton != null) {
                        wishStarButton.setVisibility(View.VISIBLE);
                        wishStarButton.setImageResource(R.drawable.ab_like_off);
                    }
                }
                    // From here app is the fetched copy with the kept fields merged in. The
                    // gallery calls rebuild only if they never loaded, and the similar button now
                    // always opens a search built from this App.
                    app = newApp;
                    app.status = newApp.status;
                    app.favorite = newApp.favorite;
                    app.wish = newApp.wish;
                    app.starred = newApp.starred;
                    app.relatedApps = newApp.relatedApps;
                    this.setupScreenshots();
                    setupHeaderGallery();

                    BlenderSearch blenderSearch = BlenderSearch.forApp(newApp);
                    similarButton.setVisibility(View.VISIBLE);
                    View.OnClickListener listener = AppIntents.createSimilarAppClickListener(this,
                            "fetchplus_searchresults_searchclick_detailpage",
                            blenderSearch);
                    similarButton.setOnClickListener(listener);

                // Unless the "DETAILS_NOTIF" preference is false (default true), a
                // DetailsNotifRunnable is posted to run after 3000 ms.
                if (PreferenceHelper.getPreferenceBoolean(p, "DETAILS_NOTIF", true)) {
                    new Handler().postDelayed(new DetailsNotifRunnable(this), 3000);
                }
            }
        }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.details, menu);
        menu.findItem(R.id.menu_feedback).setOnMenuItemClickListener(new MenuOpenListener(this));
        menu.findItem(R.id.menu_search).setOnMenuItemClickListener(new SearchMenuClickListener(this));
        menu.findItem(R.id.menu_notification).setOnMenuItemClickListener(new ShareWebMenuListener(this));
        menu.findItem(R.id.menu_details_share).setOnMenuItemClickListener(AppIntents.createMenuClickListener(this, app, "fetchplus_detailpage"));

        // The wish item uses a custom action view; its star, glow and progress views go into the
        // static fields so other code can update them.
        wishMenuItem = menu.findItem(R.id.menu_wish);
        View likeView = wishMenuItem.getActionView();
        ImageView starClick = (ImageView) likeView.findViewById(R.id.menu_star_click);

        wishStarButton  = (ImageView) likeView.findViewById(R.id.menu_star_btn);
        wishStarGlow = (ImageView) likeView.findViewById(R.id.menu_star_btn_glow);
        wishProgress = (ProgressBar)likeView.findViewById(R.id.menu_star_btn_progress);
        // The initial icon is on when any of the three flags is set on the current App, the same
        // rule updateApp uses.
        if (app != null && (app.wish || app.favorite || app.starred)) {
            wishStarButton.setImageResource(R.drawable.ab_like_on);
        } else {
            wishStarButton.setImageResource(R.drawable.ab_like_off);
        }
        starClick.setOnClickListener(new FavoriteClickListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    public void clearGlowAnimation() {
        wishStarGlow.clearAnimation();
    }

    public void animateWishGlow(int animationId, boolean needsAnim) {
        if (wishStarButton != null && wishStarGlow != null) {
            // The star is hidden and the glow shown while the given animation plays;
            // AnimationEndListener gets needsAnim to handle the end.
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), animationId);
            wishStarButton.setVisibility(View.GONE);
            wishStarGlow.setVisibility(View.VISIBLE);
            wishStarGlow.startAnimation(animation);
            animation.setAnimationListener(new AnimationEndListener(this, needsAnim));
        }
    }

    private ResultCallback createAdapter(App app) {
        return new LikeCallback(this, app);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Routing home through onBackPressed applies the drawer check and the task-root
            // handling there as well.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    public Response.Listener<RecoResult> createCommentsCallback() {
        // Listener for the comments/list result, bound to this activity.
        return new RecoResultCallback(this);
    }

    public Response.ErrorListener createCommentsErrorCallback() {
        // Listener for request failures; the request code hides errorMessageText beforehand, so
        // this listener is left to show errors.
        return new MessagesErrorCallback(this);
    }

    /**
     * Static accessors like this one take the activity explicitly and return the field as it is at
     * call time, possibly null before setup.
     */
    public static App getApp(DetailsActivity mSelf) {
        return mSelf.app;
    }

    public static AppPersistenceManager getDao(DetailsActivity mSelf) {
        return mSelf.dao;
    }

    public static TextView getInternalDescriptionText(DetailsActivity mSelf) {
        return mSelf.internalDescriptionText;
    }

    public static TextView getUserReviewText(DetailsActivity mSelf) {
        return mSelf.userReviewText;
    }

    public static TextView getUserReviewText2(DetailsActivity mSelf) {
        return mSelf.userReviewText2;
    }

    public static TextView getUserReviewText3(DetailsActivity mSelf) {
        return mSelf.userReviewText3;
    }

    public static TextView getErrorMessageText(DetailsActivity mSelf) {
        return mSelf.errorMessageText;
    }

    public static TextView getAppSizeText(DetailsActivity mSelf) {
        return mSelf.appSizeText;
    }

    public static TextView getDownloadsText(DetailsActivity mSelf) {
        return mSelf.downloadsText;
    }

    public static View getIconContainer(DetailsActivity mSelf) {
        return mSelf.iconContainer;
    }

    public static SimpleDraweeView getIconImage(DetailsActivity mSelf) {
        return mSelf.iconImage;
    }

    public static TextView getInfoText(DetailsActivity mSelf) {
        return mSelf.infoText;
    }

    public static TextView getPriceText(DetailsActivity mSelf) {
        return mSelf.priceText;
    }

    public static RatingBar getRatingBar(DetailsActivity mSelf) {
        return mSelf.ratingBar;
    }

    public static TextView getRatingCountText(DetailsActivity mSelf) {
        return mSelf.ratingCountText;
    }

    public static ViewPager getScreenshotGallery(DetailsActivity mSelf) {
        return mSelf.screenshotGallery;
    }

    public static RelativeLayout getSimilarButton(DetailsActivity mSelf) {
        return mSelf.similarButton;
    }

    public static TextView getTitleText(DetailsActivity mSelf) {
        return mSelf.titleText;
    }

    public static TextView getDescriptionText(DetailsActivity mSelf) {
        return mSelf.descriptionText;
    }

    public static Button getMoreButton(DetailsActivity mSelf) {
        return mSelf.moreButton;
    }

    public static ArrayList<GenomeTrait> getTraits(DetailsActivity mSelf) {
        return mSelf.traits;
    }

    public static SharedPreferences getPreferences(DetailsActivity mSelf) {
        return mSelf.p;
    }

    /**
     * Stores the list as the activity's traits and returns the same list, letting a caller assign
     * and pass it on in one expression.
     */
    public static ArrayList setTraits(DetailsActivity mSelf, ArrayList traits) {
        mSelf.traits = traits;
        return traits;
    }

    /**
     * Exposes the private createAdapter, which wraps the given App in a LikeCallback bound to this
     * activity.
     */
    public static ResultCallback createAppAdapter(DetailsActivity mSelf, App app) {
        return mSelf.createAdapter(app);
    }
}
