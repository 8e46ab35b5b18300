/*
 * Shows a paged grid or list of app results for a search built from a query plus genome traits,
 * and offers up to four suggested traits on floating action buttons. onCreate and onNewIntent read
 * the BlenderSearch from the intent and rebuild the adapter and span count from the list/grid
 * setting. From there they either start a fresh load through reloadResults and reloadWithOptions,
 * or replay a restored BlenderSearch through applySearch, applyGenomes and applyRelatedSearches.
 * The lists selectedIds, traitNames, traitIdsCsv and selectNames, and the adapter's SearchOptions,
 * are filled by addTrait and read by the join and build helpers that make the query, header text
 * and title. onSaveInstanceState writes bundle keys that onCreate reads back by the same names,
 * and the listener objects reach private state through the static bridge methods.
 */
package com.soldenor.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.components.fab.FloatingActionButton;
import com.soldenor.android.bestapps.components.fab.FloatingActionsMenu;
import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.BlenderSearch;
import com.soldenor.android.bestapps.model.Genome;
import com.soldenor.android.bestapps.model.GenomeTrait;
import com.soldenor.android.bestapps.model.RelatedSearch;
import com.soldenor.android.bestapps.model.SearchOptions;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import com.squareup.picasso.Picasso;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import unnamed.TitleClickListener;
import unnamed.BlenderSearchMenuItemListener;
import unnamed.ShareMenuItemListener;
import unnamed.LoadMoreClickListener;
import unnamed.ItemAddedReceiver;
import unnamed.NotificationClickListener;
import unnamed.ToastRunnable;
import unnamed.BlenderLoadCallback;
import unnamed.SearchResultCallback;
import unnamed.EditSearchFabClickListener;
import unnamed.EditSearchFabRepeatClickListener;
import unnamed.ResetSearchClickListener;
import unnamed.AddTraitClickListener;
import unnamed.FollowFadeAnimationListener;
import unnamed.OverlayCloseClickListener;
import unnamed.SuggestionTracker;
import unnamed.BlenderSpanSizeLookup;
import unnamed.ClearSearchClickListener;
import unnamed.ListViewMenuItemListener;
import unnamed.GridViewMenuItemListener;
import unnamed.ShowDialogMenuItemListener;
import unnamed.CancelDialogClickListener;
import unnamed.SortFilterClickListener;
import unnamed.AnimationStarter;
import unnamed.BlenderListAdapter;
import unnamed.ResultCallback;
import unnamed.StatusListener;
import unnamed.SuggestionCallback;
import unnamed.AppIntents;
import unnamed.PreferenceHelper;
import unnamed.SettingsHelper;
import unnamed.ThumbLoader;
import unnamed.AnalyticsTracker;
import unnamed.SearchPlaylistFollower;
import unnamed.AppDataCache;

public class BlenderActivity extends ActionBarActivity {

    // util
    public static Random random = new Random();

    /**
     * Handler() with no arguments binds to the looper of the thread that builds the activity (the
     * main thread); onCreate passes it to ThumbLoader.
     */
    Handler handler = new Handler();
    /**
     * IDs of traits accepted by addTrait, in the order they were added. addTrait uses it to reject
     * duplicates, joinSelectedIds turns it into a preference key, and onCreate and onNewIntent
     * reset it.
     */
    private ArrayList<Long> selectedIds;
    private Long savedSearchId;
    /**
     * IDs recorded by addSelectedTrait for the suggested traits shown on the action buttons;
     * listeners can also replace it through setSelectedTraitIds.
     */
    private ArrayList<Long> selectedTraitIds;

    /**
     * Filled by readIntentExtras from the "BLENDER_SEARCH_OBJECT" extra. reloadWithOptions falls
     * back to its options when the adapter has none, and shouldShowOverlay reads
     * search.options.query.
     */
    public BlenderSearch search;
    public String referrer;
    /**
     * Comma-joined trait IDs in the order addTrait accepted them, for example ids 7 then 12 give
     * "7,12". applySearch uses it as the preference key under which the saved search id is stored.
     */
    private String traitIdsCsv;
    public int cardLayout = R.layout.card_edu_lrg;
    public String abHeader;
    public String appType = "";
    /**
     * Restored from the bundle in onCreate; it is replaced by an empty list when it is null or
     * empty, or when it holds only a lone auto-correct or suggestion placeholder.
     */
    public ArrayList<App> apps = null;
    public SearchPlaylistFollower tracker = new SearchPlaylistFollower();
    public ArrayList<String> selectNames = new ArrayList<>();
    public ImageView spinnerImage, shakeImage;
    public RelativeLayout zeroResult;
    public AnimationDrawable fetchAnimation;
    public ImageView followBtnGlow;
    /**
     * Starts at -4 and is set back to -4 on every new intent; applySearch overwrites it with a
     * positive search id.
     */
    long lastSearchId = -4;

    public String originalSearch;
    public String newSearch;
    public ArrayList<String> searchSuggestions;
    List<Genome> genomes;
    private List<RelatedSearch> relatedSearches;

    // app fields
    public BlenderSearch blenderSearch;
    /**
     * Lets applySearch write the search id to preferences only once per activity instance: the
     * first write clears this flag, and nothing shown sets it again.
     */
    boolean needsRefresh = true;

    // children
    private NavigationDrawerFragment navigationDrawer;

    // main ui
    public RecyclerView resultGrid;
    public GridLayoutManager gridLayoutManager;
    public BlenderListAdapter adapter;
    public SmoothProgressBar paginationProgress;
    ProgressBar followProgress;

    // ui components
    Toolbar toolbar;

    TextView headerSubtitle;
    EditText searchHeaderText;
    TextView headerTitle;
    TextView appTitle;
    RelativeLayout searchCont;

    public RelativeLayout lostConn;
    RelativeLayout titleCont;
    RelativeLayout lostConnection;
    public TextView funFactText;

    // other app fields
    public boolean hasFinished = false;

    // action
    public ImageView followBtn;

    public FloatingActionsMenu actionsMenu;
    FloatingActionButton actionButtonA;
    FloatingActionButton actionButtonB;
    FloatingActionButton actionButtonC;
    FloatingActionButton actionButtonD;
    FloatingActionButton actionButtonE;

    // menu items
    MenuItem searchItem;
    MenuItem shareItem;
    public MenuItem followItem;
    public MenuItem viewTypeItem;
    public MenuItem sortFilterItem;
    ThumbLoader backgroundRunner;
    View overlayContainer;

    // Sort selections
    private ArrayList<String> traitNames;
    public String sortName = null;
    public String sortValue = null;
    public String filterName = null;
    public String filterValue = null;

    /**
     * Cleared at the start of every reload in reloadWithOptions and carried across recreation
     * through the "impressionSet" bundle key.
     */
    public HashSet<String> impressionSet = new HashSet<>();

    /**
     * When true, applyAutoCorrect and applySuggestions insert a placeholder App at position 0 of
     * the adapter; it is saved and restored under "addAutoCorrect".
     */
    public boolean addAutoCorrect = true;

    /**
     * Registered for "REFRESHFEED" in onCreate and unregistered in onDestroy; the two calls must
     * stay paired, because unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private final BroadcastReceiver refreshReceiver = new ItemAddedReceiver(this);

    /**
     * Page number restored from "currentPage"; -1, or the default 0 when the key is absent, means
     * no page is set, since it is applied to the adapter only when it is greater than zero.
     */
    int pendingPage = -1;

    /**
     * Callback handed to the adapter when it loads results.
     */
    StatusListener paginationListener = new BlenderLoadCallback(this);

    /**
     * Reuses this instance for a new search. The intent is swapped, trait state is reset, the
     * adapter is rebuilt with one or two columns from the list setting (the three-column tablet
     * branch exists only in onCreate), and a fresh load starts.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // readIntentExtras reads getIntent(), so the new intent must be installed first or the old
        // search extras would be read again.
        setIntent(intent);
        readIntentExtras();

        if (headerSubtitle != null) {
            headerSubtitle.setVisibility(View.GONE);
        }

        // Resetting the trait lists before reloading keeps traits from the previous search out of
        // the new query and out of the preference key built by joinSelectedIds.
        lastSearchId = -4;
        traitIdsCsv = "";
        selectedIds = new ArrayList<Long>();
        selectedTraitIds = new ArrayList<Long>();
        traitNames = new ArrayList<String>();
        selectNames = new ArrayList<String>();

        boolean showList = SettingsHelper.isShowListEnabled(this, PreferenceManager.getDefaultSharedPreferences(this));

        if (showList){
            // The fourth adapter argument follows the column count: 0 with one span here, 1 with
            // two spans below, and 2 with three spans in onCreate.
            adapter = new BlenderListAdapter(apps, this, null, 0, 0, cardLayout);

            gridLayoutManager.setSpanCount(1);
            // A new span size lookup is built after every span count change, so the lookup is
            // created against the count now in effect.
            gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup(gridLayoutManager));
            resultGrid.setLayoutManager(gridLayoutManager);
        } else {
            adapter = new BlenderListAdapter(apps, this, null, 1, 0, cardLayout);

            gridLayoutManager.setSpanCount(2);
            gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup(gridLayoutManager));
            resultGrid.setLayoutManager(gridLayoutManager);
        }

        adapter.setSuggestEnabled(false);
        if (pendingPage > 0) {
            adapter.setPageNumber(pendingPage);
        }
        adapter.setSource(referrer);

        if (resultGrid != null) {
            resultGrid.setAdapter(adapter);
        }

        // The intent's query becomes the first entry of selectNames, which joinSelectedNames later
        // turns into the search query and the search screen's prefilled text.
        if (search.options.query != null) {
            selectNames.add(search.options.query);
        }

        // Passing null as the search string sends reloadWithOptions into the branch that keeps the
        // adapter's options, or falls back to search.options, rather than rebuilding options from
        // traits.
        reloadResults(true, null);
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // A window feature must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(android.view.Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.blender_layout);

        // setup action bar
        toolbar = (Toolbar) findViewById(R.id.toolbar_blender);
        // Any failure while installing the toolbar is printed and setup continues; the calls below
        // still use the toolbar and the support action bar.
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
        // Alpha 255 makes the toolbar background fully opaque; onResume sets it again.
        toolbar.getBackground().setAlpha(255);
        toolbar.setNavigationIcon(R.drawable.ab_arrow_back);

        // find navigation drawer
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // The drawer fragment must be wired to the DrawerLayout and toolbar before onBackPressed
        // can ask whether the drawer is open.
        navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        // ab customization
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);

        // custom action bar header
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The custom header is inflated with no parent and only attached later through
        // setCustomView, so the title, subtitle and search views are looked up on this detached
        // view.
        View customTitle = inflater.inflate(R.layout.action_bar_header, null);

        actionsMenu = (FloatingActionsMenu) findViewById((R.id.menu_edit));

        backgroundRunner = new ThumbLoader(handler, 32768, this);
        actionButtonA = (FloatingActionButton) findViewById(R.id.action_a);
        actionButtonB = (FloatingActionButton) findViewById(R.id.action_b);
        actionButtonC = (FloatingActionButton) findViewById(R.id.action_c);
        actionButtonD = (FloatingActionButton) findViewById(R.id.action_d);
        actionButtonE = (FloatingActionButton) findViewById(R.id.action_e);

        titleCont = (RelativeLayout) customTitle.findViewById(R.id.title_cont);
        titleCont.setOnClickListener(new TitleClickListener(this));
        appTitle = (TextView) customTitle.findViewById(R.id.app_title);
        appTitle.setVisibility(View.GONE);
        headerTitle = (TextView) customTitle.findViewById(R.id.header_title);
        headerSubtitle = (TextView) customTitle.findViewById(R.id.header_subtitle);
        searchCont = (RelativeLayout) customTitle.findViewById(R.id.search_cont);
        searchHeaderText = (EditText) searchCont.findViewById(R.id.search_header_txt);
        ab.setCustomView(customTitle);

        // The extras are read before the header and search code below, because both read the
        // search field set here.
        readIntentExtras();

        paginationProgress = (SmoothProgressBar) findViewById(R.id.progress_bar_pagination);

        zeroResult = (RelativeLayout) findViewById(R.id.zero_result);

        spinnerImage = (ImageView) findViewById(R.id.new_blender_spinner_animation);
        spinnerImage.setBackgroundResource(R.drawable.fetch_spin_animation_old);

        shakeImage = (ImageView) findViewById(R.id.new_blender_shake_animation);
        shakeImage.setBackgroundResource(R.drawable.shake_anim_img);

        lostConn = (RelativeLayout) findViewById(R.id.lost_conn);
        lostConnection = (RelativeLayout) lostConn.findViewById(R.id.lost_connection);

        lostConn.setOnClickListener(new ResetSearchClickListener(this));

        lostConnection.setOnClickListener(new ClearSearchClickListener(this));

        funFactText = (TextView) lostConn.findViewById(R.id.lc_fun_fact_text);

        resultGrid = (RecyclerView) findViewById(R.id.mini_result_grid);

        // The grid starts with two spans; the layout branch below may change it to one or three.
        gridLayoutManager = new GridLayoutManager(this, 2);

        gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup(gridLayoutManager));
        resultGrid.setLayoutManager(gridLayoutManager);

        // True when saved state cannot be reused; it decides further down between starting a fresh
        // load and replaying blenderSearch.
        boolean leaveOriginal = false;
        selectedIds = new ArrayList<Long>();
        selectedTraitIds = new ArrayList<Long>();
        traitNames = new ArrayList<String>();
        selectNames = new ArrayList<String>();
        traitIdsCsv = "";

        // Each key read here is written under the same name in onSaveInstanceState; renaming one
        // side alone silently loses that value on recreation.
        if (saved != null) {
            apps = saved.getParcelableArrayList("apps");
            selectNames = (ArrayList<String>) saved.getSerializable("selectNames");
            blenderSearch = saved.getParcelable("blendersearch");
            appType = saved.getString("appType");

            if (headerTitle != null && saved.getString("headerTitle") != null) {
                headerTitle.setText(saved.getString("headerTitle"));
                abHeader = saved.getString("headerTitle");
            }

            if (headerSubtitle != null && saved.getString("headerSubTitle") != null) {
                headerSubtitle.setVisibility(View.VISIBLE);
                headerSubtitle.setText(saved.getString("headerSubTitle"));
            }

            //sort and filter
            filterName = saved.getString("filterByName");
            sortName = saved.getString("sortByName");
            filterValue = saved.getString("filterByValue");
            sortValue = saved.getString("sortByValue");

            originalSearch = saved.getString("originalSearch");
            newSearch = saved.getString("newSearch");
            searchSuggestions = (ArrayList<String>) saved.getSerializable("searchSuggestions");

            impressionSet = (HashSet<String>) saved.getSerializable("impressionSet");

            addAutoCorrect = saved.getBoolean("addAutoCorrect");
            // getInt returns 0 when the key is absent, and 0 leaves pendingPage unused because it
            // is applied only when it is greater than zero.
            pendingPage = saved.getInt("currentPage");
        }

        // For example, a restored list whose only item has appType "AUTO_CORRECT" is treated like
        // an empty one, so a fresh search runs instead of showing just the placeholder.
        if (apps == null || apps.size() == 0 || isAutoCorrectOrSuggestion(apps)) {
            apps = new ArrayList<App>();
            leaveOriginal = true;
        }

        adapter = null;

        boolean showList = SettingsHelper.isShowListEnabled(this, PreferenceManager.getDefaultSharedPreferences(this));

        // Three layouts: list with one span; phone grid with two spans; grid with three spans when
        // either tablet-landscape boolean resource is true.
        if (showList){
            adapter = new BlenderListAdapter(apps, this, null, 0, 0, cardLayout);

            gridLayoutManager.setSpanCount(1);
            gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup(gridLayoutManager));
            resultGrid.setLayoutManager(gridLayoutManager);
        } else if (!getResources().getBoolean(R.bool.is10Landscape) && !getResources().getBoolean(R.bool.is7Landscape)) {
            adapter = new BlenderListAdapter(apps, this, null, 1, 0, cardLayout);

            gridLayoutManager.setSpanCount(2);
            gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup(gridLayoutManager));
            resultGrid.setLayoutManager(gridLayoutManager);
        } else {
            adapter = new BlenderListAdapter(apps, this, null, 2, 0, cardLayout);

            gridLayoutManager.setSpanCount(3);
            gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup(gridLayoutManager));
            resultGrid.setLayoutManager(gridLayoutManager);
        }


        adapter.setSuggestEnabled(false);
        // Paging, cursor, totals and view mode are put back on the adapter from the bundle;
        // setCallback is attached only here, when state is restored.
        if (saved != null) {
            adapter.setSearchOptions(saved.<SearchOptions>getParcelable("searchoptions"));
            adapter.setCursor(saved.getString("serverfunctioncategory"));
            adapter.setTitle(saved.getString("feedcardtype"));
            adapter.setTotalResults(saved.getLong("nbrOfFollowers"));
            adapter.setSuggestionsShown(saved.getBoolean("followButtonActivated"));
            adapter.setUrlTemplate(saved.getString("referrerString"));
            adapter.setTotalHits(saved.getInt("totalItems"));
            adapter.setPageSize(saved.getInt("pageSize"));
            adapter.setLastPrefetchPosition(saved.getInt("lastViewed"));
            adapter.setViewMode(saved.getInt("layout"));
            adapter.setCallback(paginationListener);
        }
        if (pendingPage > 0) {
            adapter.setPageNumber(pendingPage);
        }
        adapter.setSource(referrer);
        resultGrid.setAdapter(adapter);

        // The auto-correct pair is restored only when both halves are present, matching how
        // applyAutoCorrect always sets them together.
        if ((originalSearch != null) && (newSearch != null)) {
            adapter.setPreviousUrl(originalSearch);
            adapter.setTag(newSearch);
        }
        if (searchSuggestions != null) {
            adapter.setKeywords(searchSuggestions);
        }

        registerReceiver(refreshReceiver, new IntentFilter("REFRESHFEED"));

        // The restored header title, if any, is used as the title text; otherwise the query itself
        // is. The query is passed as the second argument, and because it is non-null,
        // setHeaderText takes its branch that sets the title.
        if (search != null && search.getQuery() != null && abHeader != null) {
            setHeaderText(abHeader, search.getQuery());
        } else if (search != null && search.getQuery() != null) {
            setHeaderText(search.getQuery(), search.getQuery());
        }

        // The floating trait menu is shown only when restored results are being reused.
        if (!leaveOriginal) {
            actionsMenu.setVisibility(View.VISIBLE);
        }

        if (leaveOriginal) {
            String abText = null;
            if (search != null) {
                abText = search.getQuery();
            }
            // When the restored selectNames is empty, the query is added so joinSelectedNames
            // still yields the search text for the fresh load.
            if (selectNames.size() == 0 && abText != null) {
                selectNames.add(abText);
            }
            reloadResults(true, null);
        } else if (blenderSearch != null) {
            // Restored results are already in the adapter, so the loading spinner is hidden
            // instead of starting a new fetch.
            spinnerImage.setVisibility(View.GONE);
            // The restored search is replayed to rebuild trait state, the action buttons and the
            // related-search filter; the tracker is then built from the resulting title and header
            // text.
            if ((blenderSearch.selectedGenomes != null) || blenderSearch.suggestedGenomes != null || blenderSearch.app == null) {
                applySearch(blenderSearch);
                applyGenomes(blenderSearch.suggestedGenomes);
                applyRelatedSearches(blenderSearch.relatedSearches);
            }
            String description = buildTitle();
            this.tracker = new SearchPlaylistFollower(this, description, buildHeaderText(description), isSearchable() + "", currentSearchType(), adapter);
        }
    }

    /**
     * These two listener factories are chosen in onCreateOptionsMenu so the view-type item always
     * offers the other layout.
     */
    public MenuItem.OnMenuItemClickListener viewAsListListener() {
        return new ListViewMenuItemListener(this);
    }

    public MenuItem.OnMenuItemClickListener viewAsGridListener() {
        return new GridViewMenuItemListener(this);
    }

    /**
     * Sort/Filter click listener
     */
    public MenuItem.OnMenuItemClickListener sortFilterListener() {
        return new ShowDialogMenuItemListener(this);
    }

    /**
     * Static bridge that lets outside listener classes reach the private dialog builder.
     */
    public static Dialog sortFilterDialog(BlenderActivity mSelf) {
        return mSelf.buildSortFilterDialog();
    }

    /**
     * Builds the sort and filter dialog with its radios pre-checked from the adapter's options.
     * sortFilter null or empty checks fetch rank; "byTime", "byDownloads" and "byRatings" map to
     * their radios; any other value leaves nothing checked. paid null checks free and paid,
     * "false" checks free, "true" checks paid. The OK button hands both groups to
     * SortFilterClickListener.
     */
    private Dialog buildSortFilterDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View rowView = getLayoutInflater().inflate(R.layout.dialog_sort_filter, null);

        final RadioGroup radioGroupSort = (RadioGroup) rowView.findViewById(R.id.radio_group_sort);
        final RadioGroup radioGroupFilter = (RadioGroup) rowView.findViewById(R.id.radio_group_filter);

        if ((adapter.getSearchOptions().sortFilter == null) || adapter.getSearchOptions().sortFilter.length() == 0) {
            radioGroupSort.check(R.id.radio_fetch_rank);
        } else if (adapter.getSearchOptions().sortFilter.equals("byTime")) {
            radioGroupSort.check(R.id.radio_newest);
        } else if (adapter.getSearchOptions().sortFilter.equals("byDownloads")) {
            radioGroupSort.check(R.id.radio_downloads);
        } else if (adapter.getSearchOptions().sortFilter.equals("byRatings")) {
            radioGroupSort.check(R.id.radio_rating);
        } else {
            radioGroupSort.clearCheck();
        }

        if (adapter.getSearchOptions().paid == null) {
            radioGroupFilter.check(R.id.radio_free_paid);
        } else if (adapter.getSearchOptions().paid.equals("false")) {
            radioGroupFilter.check(R.id.radio_free);
        } else if (adapter.getSearchOptions().paid.equals("true")) {
            radioGroupFilter.check(R.id.radio_paid);
        } else {
            radioGroupFilter.clearCheck();
        }

        builder.setView(rowView).setPositiveButton(android.R.string.ok, new SortFilterClickListener(this, radioGroupSort, radioGroupFilter))
                .setNegativeButton(R.string.com_facebook_loginview_cancel_action, new CancelDialogClickListener(this));
        return builder.create();
    }

    /**
     * Read extras available in the intent.
     */
    public void readIntentExtras() {
        // Without extras, search, referrer and notificationClass keep their earlier values.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            search = extras.getParcelable("BLENDER_SEARCH_OBJECT");
            referrer = extras.getString("referrer");
            notificationClass = getIntent().getStringExtra("notificationClass");
        }
    }

    public void showSpinner() {
        spinnerImage.setVisibility(View.VISIBLE);
        shakeImage.setVisibility(View.GONE);
    }

    /**
     * Posting to the spinner view defers AnimationStarter until the main thread has handled the
     * current work, so it runs after this layout pass.
     */
    public void showSpinnerDelayed() {
        spinnerImage.post(new AnimationStarter(this));
    }

    /**
     * Besides clearing both images, this also calls setCacheAllowed(false) on the adapter.
     */
    public void hideSpinner() {
        shakeImage.setAnimation(null);
        shakeImage.setVisibility(View.GONE);
        spinnerImage.setVisibility(View.GONE);
        adapter.setCacheAllowed(false);
    }

    public void hideMenuItems() {
        if (followItem != null) {
            followItem.setVisible(false);
        }
        if (searchItem != null) {
            searchItem.setVisible(false);
        }
        if (shareItem != null) {
            shareItem.setVisible(false);
        }
    }

    /**
     * With followers above zero the subtitle shows a count grouped with US separators, for example
     * 12345 becomes "12,345" followed by the likes string; otherwise the subtitle is hidden.
     * setHeaderText then runs with headerText and isAd.
     */
    public void showHeader(String abText, String headerText, String isAd, long followers) {
        headerTitle.setText(abText);
        if (followers > 0) {
            headerSubtitle.setVisibility(View.VISIBLE);
            headerSubtitle.setText((NumberFormat.getNumberInstance(Locale.US)).format(followers) + getString(R.string.blender_num_likes));
        } else {
            headerSubtitle.setVisibility(View.GONE);
        }
        setHeaderText(headerText, isAd);
    }

    /**
     * With a non-null second argument, the title gets abText and the subtitle gets the second
     * argument as text while it stays hidden. With null, the header's search box and its container
     * are hidden instead.
     */
    public void setHeaderText(String abText, String isAd) {
        if (isAd != null) {
            headerSubtitle.setVisibility(View.GONE);
            headerTitle.setText(abText);
            headerSubtitle.setText(isAd);
        } else {
            searchCont.setVisibility(View.GONE);
            searchHeaderText.setVisibility(View.GONE);
        }
    }

    /**
     * For example, selectNames ["puzzle", "offline"] gives "puzzle + offline"; an empty list gives
     * an empty string.
     */
    public String joinSelectedNames() {
        return TextUtils.join(" + ", selectNames.toArray(new String[]{}));
    }



    /**
     * When the blender header preference is off and the adapter has a header holder, checkEduCard
     * is called on it; the first-run overlay is then shown if its conditions hold.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (toolbar != null) {
            toolbar.getBackground().setAlpha(255);
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean showHeader = PreferenceHelper.getPreferenceBoolean(pref, BlenderListAdapter.showBlenderHeaderKey, true);
        if (!showHeader && adapter.getHeaderHolder() != null) {
            adapter.getHeaderHolder().checkEduCard();
        }

        showOverlayIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Back is handled in a fixed priority: close the drawer, then collapse the action menu, then
     * hide the overlay. Only when none of those applies does the activity's default back run.
     */
    @Override
    public void onBackPressed() {

        if ((navigationDrawer != null) && navigationDrawer.isDrawerOpen()) {
            navigationDrawer.closeDrawer();
        } else if (actionsMenu.isExpanded()) {
            actionsMenu.collapse();
        } else if ((overlayContainer != null) && (overlayContainer.getVisibility() == View.VISIBLE)) {
            overlayContainer.setVisibility(View.GONE);
            trackBackPress();
        } else {
            trackBackPress();
            super.onBackPressed();
        }

    }

    /**
     * Called both when back hides the overlay and before the default back; only when this activity
     * is the root of its task does it open the main tab through AppIntents.
     */
    private void trackBackPress() {
        if (isTaskRoot()) {
            AppIntents.openMainTab(this, "fetchplus_feed_backbutton_searchresults", 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // the back button
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    /**
     * Stores the menu items in fields so hideMenuItems, setFollowAnimating and the listeners can
     * use them later. The search item is hidden when the adapter cursor equals "search" ignoring
     * case, and the follow icon is shown as on when a playlist exists for the tracker's
     * description.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blender, menu);

        sortFilterItem = menu.findItem(R.id.menu_sort_and_filter);
        sortFilterItem.setOnMenuItemClickListener(sortFilterListener());

        viewTypeItem = menu.findItem(R.id.menu_view_type);

        boolean showList = SettingsHelper.isShowListEnabled(this, PreferenceManager.getDefaultSharedPreferences(this));

        if (!showList){
            viewTypeItem.setTitle(R.string.view_as_list);
            viewTypeItem.setOnMenuItemClickListener(viewAsListListener());
        } else {
            viewTypeItem.setTitle(R.string.view_as_grid);
            viewTypeItem.setOnMenuItemClickListener(viewAsGridListener());
        }

        searchItem = menu.findItem(R.id.menu_search);
        if (adapter != null && adapter.getCursor() != null && adapter.getCursor().equalsIgnoreCase("search")) {
            searchItem.setVisible(false);
        } else {
            searchItem.setVisible(true);
        }
        searchItem.setOnMenuItemClickListener(new BlenderSearchMenuItemListener(this));

        shareItem = menu.findItem(R.id.menu_share);
        shareItem.setOnMenuItemClickListener(new ShareMenuItemListener(this));

        followItem = menu.findItem(R.id.menu_follow);
        View btnView = followItem.getActionView();
        ImageView followClick = (ImageView)btnView.findViewById(R.id.menu_follow_click);
        followBtn = (ImageView)btnView.findViewById(R.id.menu_follow_btn);
        followBtnGlow = (ImageView)btnView.findViewById(R.id.menu_follow_btn_glow);
        followProgress = (ProgressBar)btnView.findViewById(R.id.menu_follow_btn_progress);

        if (tracker != null && PreferenceHelper.playlistExists(this, tracker.getDescription())) { // sets follow icon
            followBtn.setImageResource(R.drawable.ab_like_on);
        }

        // A search that already carries a followed search id gets no follow button.
        if (adapter.getSearchOptions().followedSearchId != null) {
            followItem.setVisible(false);
        }

        followClick.setOnClickListener(new LoadMoreClickListener(this));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opens the search screen to modify the current search.
     *
     * @param searchReferrer
     * @return
     */
    public boolean openSearch(String searchReferrer) {
        // Genomes and related searches go to SearchActivity through AppDataCache's static fields
        // rather than the intent. The intent carries the publisher name, or Integer 0 when there
        // are no search options, the joined names as the query, the sort and filter values, and
        // modify=true.
        Intent intent = new Intent(this, SearchActivity.class);
        AppDataCache.genomes = genomes;
        AppDataCache.relatedSearches = relatedSearches;
        intent.putExtra("pname", search != null && search.options != null ? (Serializable) search.options.publisherName : (Serializable) Integer.valueOf(0));
        intent.putExtra("query", joinSelectedNames());
        intent.putExtra("paid", filterValue != null ? filterValue : null);
        intent.putExtra("sort_filter", sortValue != null ? sortValue : null);
        intent.putExtra("modify", true);
        intent.putExtra("referrer", searchReferrer);

        startActivity(intent);

        return true;
    }

    /**
     * Does nothing until onCreateOptionsMenu has set followItem. Animating hides the follow button
     * and starts the repeating fade on the glow image; stopping shows the button and clears the
     * glow animation.
     */
    public void setFollowAnimating(boolean animating, Context context) {

        if (followItem != null) {

            if (animating) {
                followBtn.setVisibility(View.INVISIBLE);
                fadeInFollow(R.anim.fade_repeat_infinite, false, context);
            } else {
                followBtn.setVisibility(View.VISIBLE);
                clearSpinnerAnimation();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thumbnail caches are cleared through a static call, and the receiver registered in
        // onCreate is released here.
        ThumbLoader.clearCaches();
        unregisterReceiver(refreshReceiver);
    }

    /**
     * Shows a long custom toast pinned to the top at full width; tapping it runs
     * NotificationClickListener. When desc is given and fewer than three playlists are counted in
     * "NUMPLAYLISTS", ToastRunnable runs 3000 ms later with the same toast and text view. The
     * options menu is then invalidated so onCreateOptionsMenu rebuilds it.
     */
    private void displayToast(String text, String desc) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.notification_custom_toast, null);

        TextView toastText = (TextView) layout.findViewById(R.id.text);
        toastText.setText(text);

        layout.setOnClickListener(new NotificationClickListener(this));
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

        // follow up with the description while fewer than three playlists exist
        if (desc != null && PreferenceManager.getDefaultSharedPreferences(this).getInt("NUMPLAYLISTS", 0) < 3) {
            new Handler().postDelayed(new ToastRunnable(this, toastText, desc, toast), 3000);
        }

        invalidateOptionsMenu();
    }

    /**
     * This runs after onStart, later than onCreate, so the restored referrer replaces the one read
     * from the intent in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        referrer = savedInstanceState.getString("referrer");
        hasFinished = savedInstanceState.getBoolean("hasFinished");
    }

    /**
     * Key names do not always describe their values, for example "nbrOfFollowers" holds the
     * adapter's total results; each key must match its read in onCreate. apps is only checked for
     * null, and the list actually saved comes from the adapter.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (apps != null) {
            outState.putParcelableArrayList("apps", adapter.getApps());
        }
        outState.putSerializable("selectNames", selectNames);
        if (adapter != null) {
            outState.putInt("currentPage", adapter.getPageNumber());
            outState.putParcelable("searchoptions", adapter.getSearchOptions());
            outState.putString("serverfunctioncategory", adapter.getCursor());
            outState.putString("feedcardtype", adapter.getTitle());
            outState.putLong("nbrOfFollowers", adapter.getTotalResults());
            outState.putBoolean("followButtonActivated", adapter.isSuggestionsShown());
            outState.putString("referrerString", adapter.getUrlTemplate());
            outState.putInt("totalItems", adapter.getTotalHits());
            outState.putInt("pageSize", adapter.getPageSize());
            outState.putInt("lastViewed", adapter.getLastPrefetchPosition());
            outState.putInt("layout", adapter.getViewMode());
        }
        if (blenderSearch != null) {
            outState.putParcelable("blendersearch", blenderSearch);
        }
        outState.putBoolean("hasFinished", hasFinished);
        outState.putBoolean("addAutoCorrect", addAutoCorrect);

        if (this.appType != null && appType.length() > 0) {
            outState.putString("appType", appType);
        }
        if (this.referrer != null) {
            outState.putString("referrer", referrer);
        }
        if (this.headerTitle != null) {
            outState.putString("headerTitle", headerTitle.getText().toString());
        }
        if (this.headerSubtitle != null) {
            outState.putString("headerSubTitle", headerSubtitle.getText().toString());
        }
        if (this.abHeader != null) {
            outState.putString("abHeader", abHeader);
        }

        if (this.sortName != null) {
            outState.putString("sortByName", sortName);
        }
        if (this.filterName != null) {
            outState.putString("filterByName", filterName);
        }
        if (this.sortValue != null) {
            outState.putString("sortByValue", sortValue);
        }
        if (this.filterValue != null) {
            outState.putString("filterByValue", filterValue);
        }

        if (this.originalSearch != null) {
            outState.putString("originalSearch", originalSearch);
        }
        if (this.newSearch != null) {
            outState.putString("newSearch", newSearch);
        }
        if (this.searchSuggestions != null) {
            outState.putSerializable("searchSuggestions", searchSuggestions);
        }

        if (this.impressionSet != null) {
            outState.putSerializable("impressionSet", impressionSet);
        }

    }

    /**
     * Set from the "notificationClass" extra in readIntentExtras.
     */
    String notificationClass = "";

    /**
     * Reloads with a replacement query. pros goes into options.enabled, and when it is false the
     * stored auto-correct and suggestion data is also cleared.
     */
    public void reloadWithQuery(String query, boolean pros) {
        reloadWithOptions(true, null, query, pros);
    }

    /**
     * Refresh the search results or display new results based on the new
     * traits.
     */
    private void reloadResults(boolean changeListener, String search) {

        reloadWithOptions(changeListener, search, null, true);
    }

    /**
     * Resets the screen and starts page 1. The trait menu is collapsed, impressions and apps are
     * cleared, and the spinner is shown. With a non-null search string the options are rebuilt
     * from the selected traits; otherwise the existing options get the query, pros flag and trait
     * names. The adapter then restarts with load mode 0 and paginationListener.
     */
    private void reloadWithOptions(boolean changeListener, String search, String query, boolean pros) {

        if (actionsMenu != null) {
            actionsMenu.collapse();
            actionsMenu.slideOut(true);
        }
        impressionSet.clear();
        // show loading indication
        zeroResult.setVisibility(View.GONE);
        // now refresh search
        adapter.clearApps();
        showSpinner();
        showSpinnerDelayed();

        SearchOptions options = adapter.getSearchOptions();
        // A new result listener is attached only when the caller asks for one.
        if (changeListener)
            adapter.setResultListener(createLoadListener());
        if (search != null) {
            if (options == null) {
                options = new SearchOptions();
            }
            // The preference key is joinSelectedIds, the same comma-joined IDs as traitIdsCsv used
            // in applySearch, so traits 7 and 12 look up "7,12" and find the search id saved for
            // that trait set.
            if (options.publisherName == null) {
                options.templateId = PreferenceHelper.getPreferenceString(PreferenceManager.getDefaultSharedPreferences(this), joinSelectedIds(), null);
            }
            options.followedSearchId = null;
            // The query becomes the joined names, and auto-correct and suggestion state is dropped
            // because it belonged to the previous query.
            options.query = joinSelectedNames();
            options.type = null;
            options.suggestedNodeIds = null;
            options.includeAll = true;
            options.allNodes = false;
            options.cacheable = true;
            originalSearch = null;
            newSearch = null;
            searchSuggestions = null;
        } else {
            if (options == null) {
                options = this.search.options;
            }
            // templateId is parsed as an integer, so a non-numeric value throws
            // NumberFormatException here; a negative one is cleared.
            if (options.templateId != null && Integer.valueOf(options.templateId)<0) {
                options.templateId = null;
            }
            if (query != null) {
                options.query = query;
            }
            options.enabled = pros;
            if (!pros) {
                originalSearch = null;
                newSearch = null;
                searchSuggestions = null;
            }
            options.traits = traitNames;
            adapter.setTitle(this.search.extraParam);
            // Suggestions are marked shown when the sort is anything but "fetchPicks" or the price
            // filter is anything but "Free & Paid", both compared ignoring case.
            if ((options.sortFilter != null && !options.sortFilter.equalsIgnoreCase("fetchPicks")) || (options.priceFilterName != null && !options.priceFilterName.equalsIgnoreCase("Free & Paid"))) {
                adapter.setSuggestionsShown(true);
            }
            adapter.setSearchOptions(options);
            adapter.setCursor(this.search.filterTag);
        }
        // appType starts as an empty string and is null only when a restored bundle lacked
        // "appType", so options.type is normally overwritten here. With no selected traits,
        // nodeIds is also cleared.
        if (appType != null) {
            options.type = appType;
            if (selectedIds.size() == 0) {
                options.nodeIds = null;
            }
        }
        adapter.setSource(referrer);
        adapter.setLoadMode(0);
        adapter.startSearch(1, paginationListener);
    }

    public void onNoGenomes() {
    }

    /**
     * True only for a list of exactly one item typed "AUTO_CORRECT" or "SEARCH_SUGGESTION", the
     * placeholders inserted by applyAutoCorrect and applySuggestions. An empty list gives false.
     */
    public boolean isAutoCorrectOrSuggestion(ArrayList<App> apps) {
        return (apps.size() == 1) && (("AUTO_CORRECT".equals(apps.get(0).appType)) || ("SEARCH_SUGGESTION".equals(apps.get(0).appType)));
    }

    private ResultCallback createLoadListener() {
        return new SearchResultCallback(this);
    }

    /**
     * Apply a new search.
     *
     * @param blenderSearch
     */
    public void applySearch(BlenderSearch blenderSearch) {
        if ((blenderSearch.selectedGenomes != null && blenderSearch.selectedGenomes.size() >= 1) || (blenderSearch.app == null)) {
            if (blenderSearch.selectedGenomes != null) {
                genomes = blenderSearch.selectedGenomes;
                // add selected traits to the search
                for (Genome genome : blenderSearch.selectedGenomes) {
                    ArrayList<GenomeTrait> existing = new ArrayList<GenomeTrait>();
                    for (GenomeTrait trait : genome.getTraits()) {
                        existing.add(trait);
                        addTrait(trait);
                    }
                }

                if (blenderSearch.getId() != null && blenderSearch.getId() > 0 && needsRefresh) {
                    PreferenceHelper.savePreferenceString(PreferenceManager.getDefaultSharedPreferences(this), traitIdsCsv, "" + blenderSearch.getId());
                    lastSearchId = blenderSearch.getId();
                    needsRefresh = false;
                }
            }
        }
    }

    /**
     * Shows the suggested traits on the action buttons.
     *
     * @param genomes
     */
    public void applyGenomes(List<Genome> genomes) {
        if (genomes == null) {
            onNoGenomes();
        } else {
            this.genomes = genomes;

            ArrayList<GenomeTrait> existing = new ArrayList<GenomeTrait>();
            for (Genome genome : genomes) {
                for (GenomeTrait trait : genome.getTraits()) {
                    existing.add(trait);
                    addSelectedTrait(trait);
                }
            }

            if (actionButtonE != null) {
                actionButtonE.setVisibility(View.VISIBLE);
                Picasso.with(this)
                        .load(R.drawable.atr_edit)
                        .fit()
                        .into(actionButtonE);
                actionButtonE.setOnClickListener(new EditSearchFabClickListener(this));
                actionButtonE.setOnLabelClickListener(new EditSearchFabRepeatClickListener(this));
                actionButtonE.setTitle(getString(R.string.blender_edit_search));
            }

            if (actionButtonD != null) {
                if (existing.size() > 0) {
                    actionButtonD.setVisibility(View.VISIBLE);
                    // The label and the button itself get separate listeners built from the same
                    // trait, position and joined query.
                    actionButtonD.setOnLabelClickListener(createTraitClickListener(this, existing.get(0),
                            existing, 1, joinSelectedNames()));
                    actionButtonD.setTitle("+ " + existing.get(0).name);

                    Picasso.with(this)
                            .load(existing.get(0).iconUrl)
                            .placeholder(R.drawable.atr_default_icon_01)
                            .fit()
                            .into(actionButtonD);
                    actionButtonD.setOnClickListener(createTraitClickListener(this, existing.get(0),
                            existing, 1, joinSelectedNames()));
                } else {
                    actionButtonD.setVisibility(View.GONE);
                }
            }

            if (actionButtonC != null) {
                if (existing.size() > 1) {
                    actionButtonC.setVisibility(View.VISIBLE);
                    actionButtonC.setOnLabelClickListener(createTraitClickListener(this, existing.get(1),
                            existing, 2, joinSelectedNames()));
                    actionButtonC.setTitle("+ " + existing.get(1).name);
                    Picasso.with(this)
                            .load(existing.get(1).iconUrl)
                            .placeholder(R.drawable.atr_default_icon_02)
                            .fit()
                            .into(actionButtonC);
                    actionButtonC.setOnClickListener(createTraitClickListener(this, existing.get(1),
                            existing, 2, joinSelectedNames()));
                } else {
                    actionButtonC.setVisibility(View.GONE);
                }
            }

            if (actionButtonB != null) {
                if (existing.size() > 2 && getResources().getInteger(R.integer.blender_suggest_number) == 5) {
                    actionButtonB.setVisibility(View.VISIBLE);
                    actionButtonB.setOnLabelClickListener(createTraitClickListener(this, existing.get(2),
                            existing, 3, joinSelectedNames()));
                    actionButtonB.setTitle("+ " + existing.get(2).name);
                    Picasso.with(this)
                            .load(existing.get(2).iconUrl)
                            .placeholder(R.drawable.atr_default_icon_03)
                            .fit()
                            .into(actionButtonB);
                    actionButtonB.setOnClickListener(createTraitClickListener(this, existing.get(2),
                            existing, 3, joinSelectedNames()));
                } else {
                    actionButtonB.setVisibility(View.GONE);
                }
            }

            if (actionButtonA != null) {
                if (existing.size() > 3 && getResources().getInteger(R.integer.blender_suggest_number) == 5) {
                    actionButtonA.setVisibility(View.VISIBLE);
                    actionButtonA.setOnLabelClickListener(createTraitClickListener(this, existing.get(3),
                            existing, 4, joinSelectedNames()));
                    actionButtonA.setTitle("+ " + existing.get(3).name);
                    Picasso.with(this)
                            .load(existing.get(3).iconUrl)
                            .placeholder(R.drawable.atr_default_icon_04)
                            .fit()
                            .into(actionButtonA);
                    actionButtonA.setOnClickListener(createTraitClickListener(this, existing.get(3),
                            existing, 4, joinSelectedNames()));
                } else {
                    actionButtonA.setVisibility(View.GONE);
                }
            }

            if (null != actionsMenu) {
                // The listener gets the query and trait list as they are now; traits added later
                // are reflected only after applyGenomes runs again.
                actionsMenu.a = createSelectionListener(joinSelectedNames(), existing);
            }
        }
    }

    /**
     * Changes the adapter's current options object in place, so getSearchOptions must not return
     * null here; extraFilter becomes the joined related searches.
     */
    public void applyRelatedSearches(List<RelatedSearch> relatedSearches) {
        this.relatedSearches = relatedSearches;
        SearchOptions options = adapter.getSearchOptions();
        options.extraFilter = relatedSearchQuery();
        adapter.setSearchOptions(options);
    }


    /**
     * These static bridges let the separate listener classes call private methods and read or
     * replace private fields of a given activity.
     */
    public static void showToast(BlenderActivity mSelf, String text, String desc) {
        mSelf.displayToast(text, desc);
    }

    public static void refreshSearch(BlenderActivity mSelf, boolean changeListener, String search) {
        mSelf.reloadResults(changeListener, search);
    }

    public static Long setSavedSearchId(BlenderActivity mMe, Long savedSearchId) {
        mMe.savedSearchId = savedSearchId;
        return savedSearchId;
    }

    public static ArrayList setSelectedTraitIds(BlenderActivity mMe, ArrayList selectedTraitIds) {
        mMe.selectedTraitIds = selectedTraitIds;
        return selectedTraitIds;
    }

    public static List setRelatedSearches(BlenderActivity mMe, List relatedSearches) {
        mMe.relatedSearches = relatedSearches;
        return relatedSearches;
    }

    public static ArrayList getSelectedIds(BlenderActivity mMe) {
        return mMe.selectedIds;
    }

    public static ArrayList<String> getTraitNames(BlenderActivity mMe) {
        return mMe.traitNames;
    }

    public static ArrayList getSelectedTraitIds(BlenderActivity mMe) {
        return mMe.selectedTraitIds;
    }



    /**
     * Returns false and changes nothing when the ID is already selected. Otherwise the ID is
     * appended to the CSV ("" then "7" then "7,12"), the name is appended, and the adapter options
     * are pointed at the same traitNames list, so later additions show up there too.
     */
    public boolean addTrait(GenomeTrait trait) {
        boolean result;
        if (selectedIds.contains(trait.id)) {
            result = false;
        } else {
            traitIdsCsv = traitIdsCsv + (traitIdsCsv.length() < 1 ? "" + trait.id : "," + trait.id);
            traitNames.add(trait.name);
            adapter.getSearchOptions().traits = traitNames;
            result = selectedIds.add(trait.id);
        }
        return result;
    }

    public boolean addSelectedTrait(GenomeTrait trait) {
        // Short-circuits on duplicates, so it returns true only when the ID was newly added.
        return !selectedTraitIds.contains(trait.id) && selectedTraitIds.add(trait.id);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Activity tracking starts here and stops in onStop, so the two calls stay balanced across
        // visibility changes.
        AnalyticsTracker.startActivityTracking(this);

        // track screen
        AnalyticsTracker.sendScreen(this, "fetchplus_blender_view_new");
    }

    @Override
    public void onStop() {
        super.onStop();

        AnalyticsTracker.stopActivityTracking(this);
    }

    /**
     * For example, selectedIds [7, 12] gives "7,12"; with nothing selected the result is an empty
     * string.
     */
    public String joinSelectedIds() {
        List<String> strs = new ArrayList<String>();
        for (Long l : selectedIds) {
            strs.add(Long.toString(l));
        }
        return TextUtils.join(",", strs.toArray(new String[]{}));
    }

    public String relatedSearchQuery() {
        return RelatedSearch.joinSearches(relatedSearches);
    }

    /**
     * Sorts a copy so traitNames keeps its insertion order; ["Puzzle", "Offline"] gives "Offline +
     * Puzzle".
     */
    public String joinSortedTraitNames() {
        ArrayList<String> traits = new ArrayList<String>(traitNames);
        Collections.sort(traits);
        return TextUtils.join(" + ", traits.toArray(new String[]{}));
    }

    /**
     * Unmodified form counts every trait: three traits give " + 3" followed by the plural trait
     * string. The other form names the first trait and counts the rest: ["A", "B", "C"] gives "A +
     * 2" followed by the plural string. One trait gives just its name, and none gives an empty
     * string.
     */
    public String buildAbSubtitle(boolean unmodified) {
        String abSubTitle = "";
        if (unmodified) {
            if (getTraitNames(this).size() > 0) {
                abSubTitle += " + " + String.valueOf(getTraitNames(this).size());
                if (getTraitNames(this).size() == 1) {
                    abSubTitle += " " + getString(R.string.newblender_abtext_trait);
                } else {
                    abSubTitle += " " + getString(R.string.newblender_abtext_traits);
                }
            }
        } else {
            int limit = 1;
            if (getTraitNames(this).size() > limit) {
                abSubTitle += getTraitNames(this).get(0);
                if (getTraitNames(this).size() - limit > 0) {
                    abSubTitle += " + " + String.valueOf(getTraitNames(this).size() - limit);
                    if ((getTraitNames(this).size() - limit) == 1) {
                        abSubTitle += " " + getString(R.string.newblender_abtext_trait);
                    } else {
                        abSubTitle += " " + getString(R.string.newblender_abtext_traits);
                    }
                }
            } else if (getTraitNames(this).size() == 1) {
                abSubTitle += getTraitNames(this).get(0);
            }
        }
        return abSubTitle;
    }

    /**
     * pos is 1-based and matches the button slot in applyGenomes (D=1 through A=4).
     */
    public View.OnClickListener createTraitClickListener(Context context, GenomeTrait trait, ArrayList<GenomeTrait> genomeTraits, int pos, String query) {
        return new AddTraitClickListener(this, query, trait, pos, context, genomeTraits);
    }

    /**
     * Picks a lead-in from the adapter options: the games-with or apps-with string when there is a
     * type but no query; similar-to plus the playlist name when there is no query; or the passed
     * search text when there is a query and no traits. The sorted trait names and sort/filter text
     * are then added. Example: type "GAME", no query, trait "Puzzle", price "Free", popular "fetch
     * rank" gives "Free " + games-with string + "Puzzle". Returns "" when there is no adapter.
     */
    public String buildHeaderText(String search) {
        String text = "";
        if (adapter != null) {
            if (adapter.getSearchOptions().type != null && adapter.getSearchOptions().query == null) {
                if (adapter.getSearchOptions().type.equalsIgnoreCase("GAME")) {
                    text = getString(R.string.blender_games_with);
                } else {
                    text = getString(R.string.blender_apps_with);
                }
            } else if (adapter.getSearchOptions().query == null) {
                text = getString(R.string.blender_similar_to) + adapter.getSearchOptions().playlistName;
                // Add + if we have any traits.
                if (!traitNames.isEmpty()) {
                    text = text + " + ";
                }
            } else {
                if ((search != null) && (search.length() > 0) && (joinSortedTraitNames().length() == 0)) {
                    text = "" + search;
                }
            }

            text = text + joinSortedTraitNames();
            text = appendSortFilter(text, adapter.getSearchOptions());
        }
        return text;
    }

    /**
     * The price filter is put in front and the popular filter added at the end after " by ";
     * "fetch rank" in any case counts as no popular filter. Example: "Puzzle" with price "Paid"
     * and popular "Rating" gives "Paid Puzzle by Rating".
     */
    private static String appendSortFilter(String text, SearchOptions options) {
        String priceFilter = options.priceFilterName;
        String popularFilter = options.popularFilterName;

        if ((priceFilter != null) && (priceFilter.length() > 0) && (popularFilter != null) && (popularFilter.length() > 0) && !popularFilter.equalsIgnoreCase("fetch rank")) {
            // Both priceFilter and popularFilter text exist
            text = priceFilter + " " + text + " by " + popularFilter;
        } else if ((priceFilter != null) && (priceFilter.length() > 0)) {
            // Only priceFilter text exists
            text = priceFilter + " " + text;
        } else if ((popularFilter != null) && (popularFilter.length() > 0) && !popularFilter.equalsIgnoreCase("fetch rank")) {
            // Only popularFilter text exists
            text += " by " + popularFilter;
        }

        return text;
    }

    /**
     * A query wins outright. Otherwise a templateId gives the playlist name plus filter suffix.
     * Without a template or selected app, traits give at most two names plus a count, for example
     * ["A","B","C","D"] gives "A + B + 2 traits". A selected app gives similar-to plus the
     * playlist name, first trait and a remaining count. Otherwise the playlist name is used.
     */
    public String buildTitle() {
        String title = "";

        if (adapter.getSearchOptions().query != null) {
            title = adapter.getSearchOptions().query;
        } else {
            if (adapter != null && adapter.getSearchOptions().templateId != null) {
                title = adapter.getSearchOptions().playlistName;
                title = appendFilterSuffix(title, adapter.getSearchOptions());
            } else if (adapter.getSearchOptions().templateId == null && getTraitNames(this).size() > 0 && adapter.getSelectedApp() == null) {
                if (getTraitNames(this).size() > 2) {
                    title = getTraitNames(this).get(0) + " + " + getTraitNames(this).get(1);
                    if (getTraitNames(this).size() - 2 > 0) {
                        title += " + " + String.valueOf(getTraitNames(this).size() - 2);
                        if (getTraitNames(this).size() - 2 == 1) {
                            title += " trait";
                        } else {
                            title += " traits";
                        }
                    }
                    title = appendFilterSuffix(title, adapter.getSearchOptions());
                } else if (getTraitNames(this).size() > 1) {
                    title = getTraitNames(this).get(0) + " + " + getTraitNames(this).get(1);
                    title = appendFilterSuffix(title, adapter.getSearchOptions());
                } else if (getTraitNames(this).size() == 1) {
                    title = getTraitNames(this).get(0);
                    title = appendFilterSuffix(title, adapter.getSearchOptions());
                }
            } else if (adapter != null && adapter.getSelectedApp() != null) {
                title = getString(R.string.blender_similar_to) + adapter.getSearchOptions().playlistName;
                if (getTraitNames(this).size() > 0) {
                    title += " + " + getTraitNames(this).get(0);
                    if ((getTraitNames(this).size() - 1) > 0) {
                        if ((getTraitNames(this).size() - 1) == 1) {
                            title += " + " + (getTraitNames(this).size() - 1) + " trait";
                        } else {
                            title += " + " + (getTraitNames(this).size() - 1) + " traits";
                        }
                    }
                }
                title = appendFilterSuffix(title, adapter.getSearchOptions());
            } else if (adapter != null && adapter.getSelectedApp() == null) {
                title = adapter.getSearchOptions().playlistName;
                title = appendFilterSuffix(title, adapter.getSearchOptions());
            }

        }

        return title;
    }

    /**
     * Always true; onCreate passes its string form "true" to SearchPlaylistFollower.
     */
    public boolean isSearchable() {
        boolean searchable;
        searchable = true;
        return searchable;
    }

    /**
     * Uses a different layout from appendSortFilter. Both filters give "title popular, price";
     * price alone gives "title by price"; popular alone gives "title popular". "fetch rank" is
     * ignored. Example: "Puzzle" with popular "Rating" and price "Free" gives "Puzzle Rating,
     * Free".
     */
    private static String appendFilterSuffix(String title, SearchOptions options) {
        String priceFilter = options.priceFilterName;
        String popularFilter = options.popularFilterName;
        if ((priceFilter != null) && (priceFilter.length() > 0) && (popularFilter != null) && (popularFilter.length() > 0) && !popularFilter.equalsIgnoreCase("fetch rank")) {
            // Both priceFilter and popularFilter text exist
            title = title + " " + popularFilter + ", " + priceFilter;
        } else if ((priceFilter != null) && (priceFilter.length() > 0)) {
            // Only priceFilter text exists
            title = title + " by " + priceFilter;
        } else if ((popularFilter != null) && (popularFilter.length() > 0) && !popularFilter.equalsIgnoreCase("fetch rank")) {
            // Only popularFilter text exists
            title = title + " " + popularFilter;
        }

        return title;
    }

    /**
     * The adapter cursor wins when set; with no cursor but a selected app the type is
     * "similar_app"; otherwise it stays "blender".
     */
    public String currentSearchType() {
        String type = "blender";
        if (adapter != null && adapter.getCursor() != null) {
            type = adapter.getCursor();
        } else if (adapter != null && adapter.getSelectedApp() != null && adapter.getCursor() == null) {
            type = "similar_app";
        }

        return type;
    }

    // overlay

    void showOverlayIfNeeded() {

        if (shouldShowOverlay()) {
            getSupportActionBar().hide();
            paginationProgress.setVisibility(View.GONE);
            AnalyticsTracker.sendEvent(this, "fetchplus_search", "Overlay shown", null, 0L);
            overlayContainer = findViewById(R.id.overlay_container);
            overlayContainer.setVisibility(View.VISIBLE);
            Button overlayButton = (Button) findViewById(R.id.overlay_button);
            View.OnClickListener closeListener = createOverlayListener(overlayContainer);
            overlayContainer.setOnClickListener(closeListener);
            overlayButton.setOnClickListener(closeListener);
            PreferenceHelper.setFlag(this, "OVERLAY_SHOWN");

        }
    }

    /**
     * All four must hold: "SHOWINSTALLBACKMESSAGE" above zero, no playlists, the "OVERLAY_SHOWN"
     * flag not yet set (which is what overlayShown holds), and no query on the intent's search.
     */
    public boolean shouldShowOverlay() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean needsInstall = prefs.getInt("SHOWINSTALLBACKMESSAGE", 0) > 0;
        boolean isFreshInstall = PreferenceHelper.getNumPlaylists(prefs) == 0;
        boolean overlayShown = !PreferenceHelper.getPreferenceBoolean2(prefs, "OVERLAY_SHOWN", false);
        boolean startSearch = search.options.query == null;
        return needsInstall && isFreshInstall && overlayShown && startSearch;
    }

    public void clearSpinnerAnimation(){
        // followBtnGlow is set only in onCreateOptionsMenu, so this needs the menu to have been
        // created.
        followBtnGlow.clearAnimation();
    }

    //ANIMATE



    public void fadeInFollow(int animId, boolean fade, Context mSelf) {
        // The follow button is hidden and the glow shown before the animation starts; the fade
        // listener receives the fade flag.
        Animation fadeAnimation = AnimationUtils.loadAnimation(mSelf, animId);

        followBtn.setVisibility(View.GONE);
        followBtnGlow.setVisibility(View.VISIBLE);

        followBtnGlow.startAnimation(fadeAnimation);

        fadeAnimation.setAnimationListener(new FollowFadeAnimationListener(this, fade));
    }

    public View.OnClickListener createOverlayListener(View container) {
        return new OverlayCloseClickListener(this, container);
    }
    // selection

    public void searchWhenLoaded(String usedSuggestion) {
        // hasFinished is set outside this code and restored from the bundle; until it is true the
        // search screen is not opened and a please-wait toast is shown.
        if (hasFinished) {
            openSearch(usedSuggestion);
        } else {
            Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
        }
    }
    // options

    /**
     * Open search menu if opened from the display icon.
     */
    public void openSearchFromIcon() {
        // Opens the search screen with only a referrer, with no query, filters or modify flag, so
        // it starts an empty search.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("referrer", "fetchplus_searchresult_searchicon_searchresults");
        startActivity(intent);
    }

    /**
     * Stores the pair so onSaveInstanceState can keep it, and passes it to the adapter. The single
     * placeholder row inserted when addAutoCorrect is set is what isAutoCorrectOrSuggestion
     * detects after recreation.
     */
    public void applyAutoCorrect(String originalSuggestion, String newSuggestion) {
        originalSearch = originalSuggestion;
        newSearch = newSuggestion;
        adapter.setPreviousUrl(originalSuggestion);
        adapter.setTag(newSuggestion);
        if (addAutoCorrect) {
            App app = new App();
            app.appType = "AUTO_CORRECT";
            adapter.insertApp(app, 0);
        }
    }

    /**
     * Keeps the suggestions for saving and passes them to the adapter; like applyAutoCorrect, it
     * inserts a placeholder row at position 0 only when addAutoCorrect is true.
     */
    public void applySuggestions(ArrayList<String> searchSuggestions) {
        this.searchSuggestions = searchSuggestions;
        adapter.setKeywords(this.searchSuggestions);
        if (addAutoCorrect) {
            App app = new App();
            app.appType = "SEARCH_SUGGESTION";
            adapter.insertApp(app, 0);
        }
    }

    public SuggestionCallback createSelectionListener(String query, ArrayList<GenomeTrait> traits) {
        return new SuggestionTracker(this, traits, query);
    }

    /**
     * Called again after each span count change so the lookup matches the layout manager's current
     * column count.
     */
    public GridLayoutManager.SpanSizeLookup createSpanSizeLookup(GridLayoutManager lm) {
        return new BlenderSpanSizeLookup(this, lm);
    }
}
