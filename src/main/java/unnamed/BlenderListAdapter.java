/*
 * RecyclerView adapter that shows a list of App items, paging in more results from a search API as
 * the user scrolls. getItemViewType maps marker items to view types by appType: "HEADER" to 1,
 * "AUTO_CORRECT" to 2, "SEARCH_SUGGESTION" to 3, and everything else to 0. Binding a regular row
 * near the end of the list bumps pageNumber and starts another request through startSearch or
 * startSearchWithCache, chosen by loadMode. Each request is built from searchOptions, which must
 * be set before any search or buildQueryUrl call because both dereference it.
 * SearchResultCallback2 feeds the response back into handleResult, which updates paging state,
 * appends apps and notifies the StatusListener and ResultCallback. currentTask is shared state:
 * every new search first cancels the previous request if it has not yet delivered.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response;

import com.soldenor.android.BlenderActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.SearchOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for Recycler view
 *
 */
@SuppressWarnings("UnusedDeclaration")
public class BlenderListAdapter extends RecyclerView.Adapter {

    /**
     * Default only; the constructor always replaces it with a value derived from the screen width,
     * clamped to 80..512.
     */
    int columnWidth = 240;

    /**
     * Row layout for view type 0, also used for the detached template view; viewMode 1 or 2
     * selects the grid row and 0 the list row.
     */
    public int layoutResId;

    /**
     * Layout inflated for view type 1 (the header card).
     */
    private int headerLayoutResId;

    SearchOptions searchOptions;

    String title;

    String source;
    
    float density;

    boolean showGridviewHeader;

    int gridviewHeaderAgain;

    /**
     * Holder from the most recent view type 1 creation, exposed through getHeaderHolder; null
     * until a header row has been created.
     */
    private SearchCardHolder headerHolder;

    /**
     * The caller's list object itself is stored, so the adapter's add and remove calls also change
     * the caller's list, and getApps hands back the same list.
     */
    private ArrayList<App> apps;

    /**
     * Filled from the response follower count, passed to every bindApp call and saved as
     * locale-formatted text in handleResult.
     */
    long totalResults = 0;
    /**
     * Total item count from the latest response; sent as the "total" parameter in the query url.
     */
    int totalHits;
    int pageSize = 10;
    /**
     * Chooses the prefetch request: 0 and 1 call startSearch, 2 calls startSearchWithCache; any
     * other value sends no request.
     */
    int loadMode;

    // TemplateIcon
    String templateIcon = "";

    AppPersistenceManager appFilter;

    public BlenderActivity activity;

    public StatusListener callback;

    ResultCallback resultListener;

    String requestKey = "APP_REQUEST";

    ArrayList<String> keywords;
    String searchId;

    String sourceName;
    
    /**
     * Preference key that gates header insertion in handleResult; a missing value counts as true.
     */
    public static String showBlenderHeaderKey = "show_blender_header";

    /**
     * Page to request next; bindHolder raises it before each prefetch and clearApps resets it to
     * 1.
     */
    private volatile int pageNumber = 1;
    /**
     * Highest position that has triggered a prefetch, so rebinding the same row does not request
     * the same page twice.
     */
    private volatile int lastPrefetchPosition = 0;
    
    /**
     * Forwarded to RequestBuilder.buildSearchParams by both search methods.
     */
    private boolean cacheAllowed = false;
    
    String categoryId = "-2";
    
    String cursor;
    String nextUrl;
    String previousUrl;
    /**
     * Query-string template containing the <REL_POS> and <REL_PAGE> placeholders, rebuilt for each
     * page with results and filled in by resolveUrl.
     */
    String urlTemplate;
    String listKey;
    String resultType = "APPLICATION";

    /**
     * Request most recently queued by either search method; cancelCurrentTask reads it before a
     * new one is started.
     */
    volatile Request currentTask ;

    public boolean loading = false ;

    public int viewMode = 1;

    App selectedApp;
    /**
     * One shared App instance marked "HEADER"; handleResult inserts it at index 0 at most once,
     * because it first checks whether the first item is already a header.
     */
    App headerApp;

    SharedPreferences prefs;
    int tutorialVariant;

    View template;
    
    Handler handler = new Handler();
    
    String tag;
    
    boolean suggestEnabled = false;

    AbTestManager settings;

    private boolean suggestionsShown;
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SearchCardHolder) holder, position);
    }

    /**
     * Wires the row layout, database-backed filter, column width and preferences; setLoadMode runs
     * here, while searchOptions still has to be set separately before any search.
     */
    public BlenderListAdapter(ArrayList<App> apps,
                              BlenderActivity activity, ResultCallback callback, int viewMode, int loadMode, int headerId) {
        super();
        
        currentTask = null;
        headerApp = new App();
        settings = new AbTestManager();
        
        this.apps = apps;
        this.viewMode = viewMode;
        // A viewMode outside 0..2 leaves layoutResId unchanged.
        if (this.viewMode == 1 || this.viewMode == 2) {
            layoutResId = R.layout.blender_grid_row;
        } else if (this.viewMode == 0) {
            layoutResId = R.layout.blender_list_row;
        }
        this.activity = activity;
        this.headerLayoutResId = headerId; 
        // Filter used in handleResult to decide whether featured apps are top apps.
        appFilter = AppPersistenceManager.getInstance(AppDatabaseHelper
                .openDatabase(activity));

        this.template = activity.getLayoutInflater().inflate(layoutResId, null, false);
        this.lastLoadTime = System.currentTimeMillis();
        this.resultListener = callback;
        
        density = activity.getResources().getDisplayMetrics().density;
        
        // Column width: half the screen width minus a margin, kept between 80 and 512
        columnWidth = (int) ((DeviceSupport.getInstance().getScreenWidth(activity) / 2) - (20.0f
                * density));
        // Example: a 1440 px wide screen at density 2 gives 720 - 40 = 680, which is capped to
        // 512; a 1080 px screen at density 3 gives 540 - 60 = 480, which is kept.
        if (columnWidth > 512) {
            columnWidth = 512;
        }
        if (columnWidth < 80) {
            columnWidth = 80;
        }
        
        // When the "show again" flag equals 1, the header flag is reset to true; the key,
        // including its leading space, is the same one handleResult reads.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getInt("SHOW_GRIDVIEW_HEADER_AGAIN", 0) == 1) {
            PreferenceHelper.savePreferenceBoolean(PreferenceManager.getDefaultSharedPreferences(activity), " SHOW_GRIDVIEW_HEADER", true);
        }
        
        this.setLoadMode(loadMode);
        // Marks the shared header item so getItemViewType maps it to view type 1.
        headerApp.appType = "HEADER";
        
        
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        
        this.tutorialVariant = settings.getStableBucket(activity, "ViewPagerTutorial", 2);
    }

    /**
     * Type 1 inflates the header layout and remembers its holder; types 2 and 3 share the
     * auto-correct layout with an adapter-aware holder; every other type gets a row holder sized
     * by columnWidth.
     */
    public SearchCardHolder createHolder(ViewGroup viewGroup, int viewType) {
        SearchCardHolder viewHolder;
        View view;
        if (viewType == 1) {
        	 view =LayoutInflater.from(viewGroup.getContext()) .inflate(headerLayoutResId, viewGroup, false);
        	 headerHolder = new SearchCardHolder(view, viewGroup.getContext(),this);
        	 viewHolder=headerHolder;
        }else if(viewType == 2 || viewType == 3){
        	view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.auto_correct_view_layout, viewGroup, false);
            viewHolder = new SearchCardHolder(view, activity, this);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
            viewHolder = new SearchCardHolder(view, viewGroup.getContext(),columnWidth);
        }
        return viewHolder;
    }

    /**
     * Binds by view type; for regular rows it also drives infinite scroll.
     */
    public void bindHolder(SearchCardHolder holder, int position) {
        // - Get element from your dataset at this position
        // - Replace the contents of the view with that element
        App app = getAppAt(position);
        // The tracking calls in both branches fire only when markPromptShown returns false for
        // that item.
        if (1 == getItemViewType(position)) {
        	 if( !app.markPromptShown() ) {
             	FetchGlobal.appHelper.trackSearch( null, "Education", "help", null, null, position, 1, 0, "searchCard");
             	FetchGlobal.appHelper.trackSearch( null, "Education", "modify_dismiss", null, null, position, 1, 0, "searchCard");
             }
        	holder.bindEduCard();
        }else if(2 == getItemViewType(position)){
        	 holder.bindCorrection(app);
        } else if(3 == getItemViewType(position)) {
            holder.bindSuggestion(app);
        }else {
            if (!app.markPromptShown()) {
                FetchGlobal.appHelper.trackEvent(app.packageName, resolveUrl(app.pageNumber, app.pageIndex),
                        app.isFeatured() || app.isOrganic(), app.trackingId, app.playlistId,
                        app.isInstalled(activity), false, false
                );
            }
            // getAppAt(0) cannot fail here, because a row is being bound, so the list is not
            // empty.
            holder.bindApp(app, density, title, searchOptions, activity, source, sourceName, viewMode, totalResults,templateIcon, this.getSelectedApp(), getAppAt(0).iconUrl, this.apps,listKey);
            // Prefetch fires when the fourth-from-last row binds, at least 10 ms after
            // lastLoadTime and past the last prefetch point. Example: with 24 items, binding
            // position 20 requests page 2 and records 20. Once page 2 appends 20 more items (44 in
            // total), position 40 requests page 3.
            if (System.currentTimeMillis() - lastLoadTime > 10
                    && position > lastPrefetchPosition
                    && position == (getItemCount() - 4)) {

                lastPrefetchPosition = position;

                pageNumber = pageNumber + 1;

                // pageNumber and lastPrefetchPosition are updated before this dispatch, so an
                // unknown loadMode still consumes a page number.
                if (loadMode == 0) {
                	this.startSearch(pageNumber, callback);
                } else if (2 == loadMode) {
                	this.startSearchWithCache(pageNumber, false, callback);
                } else if (1 == loadMode) {
                	this.startSearch(pageNumber, callback);
                }
            }
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        // A null appType falls through to type 0, since equals on a constant string returns false
        // for null.
        boolean isHead = "HEADER".equals(getAppAt(position).appType);
        boolean isAuto = "AUTO_CORRECT".equals(getAppAt(position).appType);
        boolean isSearchSuggest = "SEARCH_SUGGESTION".equals(getAppAt(position).appType);

        if(isHead){
        	return 1;
        } else if(isAuto){
        	return 2;
        }else if(isSearchSuggest){
            return 3;
        }

        return 0;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * @return The header holder
     */
    public SearchCardHolder getHeaderHolder() {
        return headerHolder;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public long getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(long totalResults) {
        this.totalResults = totalResults;
    }
    
    public StatusListener getCallback() {
        return callback;
    }

    public void setCallback(StatusListener callback) {
        this.callback = callback;
    }

    public void setSuggestEnabled(boolean suggestEnabled) {
        this.suggestEnabled = suggestEnabled;
    }
    
    public void setSearchOptions(SearchOptions searchOptions) {
        this.searchOptions = searchOptions;
    }

    public SearchOptions getSearchOptions() {
        return searchOptions;
    }
    
    public void setSelectedApp(App app) {
        this.selectedApp = app;
    }

    public App getSelectedApp() {
        return this.selectedApp;
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    /**
     * Uses the item at index 2 when there are more than two items, otherwise index 0; returns null
     * for an empty list.
     */
    public String getLeadingType() {
        String leadingAppType = null;
        if (getItemCount() > 2) {
        	leadingAppType = getAppAt(2).appType;
        } else if (getItemCount() > 0){
        	leadingAppType = getAppAt(0).appType;
        }
        return leadingAppType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setResultListener(ResultCallback resultCallBack) {
        this.resultListener = resultCallBack;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getLastPrefetchPosition() {
        return lastPrefetchPosition;
    }

    public void setLastPrefetchPosition(int lastPrefetchPosition) {
        this.lastPrefetchPosition = lastPrefetchPosition;
    }

    public void clearApps() {
        // Removes from the end so each index passed to notifyItemRemoved is still valid; resetting
        // paging makes the next prefetch ask for page 2 again.
        for (int i = getItemCount() - 1; i >= 0; i--) {
        	apps.remove(i);
        	notifyItemRemoved(i);
        }
        
        this.pageNumber = 1;
        this.lastPrefetchPosition = 0;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public App getAppAt(int position) {
        return apps.get(position);
    }

    public void addApp(App app) {
        apps.add(app);

        // Notifies the index of the newly appended last element.
        notifyItemInserted(getItemCount() - 1);
    }

    public void insertApp(App app, int index) {
        apps.add(index, app);

        notifyItemInserted(index);
    }

    public void removeAppAt(int index) {
        apps.remove(index);

        notifyItemRemoved(index);
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setPreviousUrl(String previousUrl) {
        this.previousUrl = previousUrl;
    }

    public String getPreviousUrl() {
        return previousUrl;
    }

    public void setKeywords(ArrayList<String> keywordsList) {
        this.keywords = keywordsList;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    /**
     * Copies search, paging-size and url state plus the status callback from a previous adapter;
     * the item list, pageNumber, loadMode, source and resultListener are not copied.
     */
    public void copyStateFrom(BlenderListAdapter oldAdapter) {
        setSearchOptions(oldAdapter.getSearchOptions());
        setCursor(oldAdapter.getCursor());
        setTitle(oldAdapter.getTitle());
        setTotalResults(oldAdapter.getTotalResults());
        setSuggestionsShown(oldAdapter.getSuggestionsShown());
        setUrlTemplate(oldAdapter.getUrlTemplate());
        setTotalHits(oldAdapter.getTotalHits());
        setPageSize(oldAdapter.getPageSize());
        setLastPrefetchPosition(oldAdapter.getLastPrefetchPosition());
        setViewMode(oldAdapter.getViewMode());
        setCallback(oldAdapter.getCallback());

        setNextUrl(oldAdapter.getNextUrl());
        setPreviousUrl(oldAdapter.getPreviousUrl());
        setKeywords(oldAdapter.getKeywords());
    }

    public boolean isSuggestionsShown() {
        return this.suggestionsShown;
    }

    public void setCacheAllowed(boolean enable) {
        this.cacheAllowed = enable;
    }
    
    public void setSuggestionsShown(boolean suggestionsShown) {
        this.suggestionsShown = suggestionsShown;
    }

    public boolean getSuggestionsShown() {
        return suggestionsShown;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setTotalHits(int totalHits) {
        this.totalHits = totalHits;
    }

    public int getTotalHits() {
        return totalHits;
    }

    public void setUrlTemplate(String urlTemplate) {
        this.urlTemplate = urlTemplate;
    }

    public String getUrlTemplate() {
        return this.urlTemplate;
    }

    /**
     * Fills the template's placeholders. Example: "pos=<REL_POS>&page=<REL_PAGE>" with page 2 and
     * pos 5 gives "pos=5&page=2"; a null template gives "N/A".
     */
    public String resolveUrl(int page, int pos) {
    	if (this.urlTemplate == null) {
    		return "N/A";
    	} else {
    		String resolved = this.urlTemplate.replace("<REL_POS>", "" + pos);
    		resolved = resolved.replace("<REL_PAGE>", "" + page);
    		
    		return resolved;
    	}
    }

    /**
     * Builds a tracking query string whose position and page stay as placeholders for resolveUrl.
     * Example with only a source and 20 results:
     * source=s&pos=<REL_POS>&page=<REL_PAGE>&def=1&size=20&pz=10&total=150. Only the query is
     * URL-encoded; the other values are appended as they are.
     */
    public String buildQueryUrl(int size){
        StringBuilder statsRef = new StringBuilder();
        statsRef.append("source=").append(source).
                append("&pos=").append("<REL_POS>").
                append("&page=").append("<REL_PAGE>");
        
        if (searchOptions.templateId != null) {
            statsRef.append("&templateId=").append(searchOptions.templateId);
        }
        
        // "def=1" marks a request with neither a sort filter nor the paid option.
        if (searchOptions.sortFilter == null && !searchOptions.isPaid()) {
        	statsRef.append("&def=1");
        }
        
        // Node ids are sent only when there is no template id.
        if (searchOptions.templateId == null && searchOptions.nodeIds != null && searchOptions.nodeIds.length() > 0) {
        	statsRef.append("&nodeIds=").append(searchOptions.nodeIds);
        }
        if (searchOptions.query != null) {
            try {
                statsRef.append("&query=").append(URLEncoder.encode(searchOptions.query, "UTF-8"));
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            }
        }
        if (searchOptions.category != null){
            statsRef.append("&cat=").append(searchOptions.category);
        }
        if (searchOptions.type != null){
            statsRef.append("&type=").append(searchOptions.type);
        }
        if (searchOptions.publisherName != null){
        	statsRef.append("&pname=").append(searchOptions.publisherName);
        }
        statsRef.append("&size=").append(size);
        statsRef.append("&pz=").append(pageSize);
        statsRef.append("&total=").append(totalHits);
        if(searchOptions.sortFilter != null) {
        	statsRef.append("&sortFilter=").append(searchOptions.sortFilter);
        }
        if(searchOptions.paid != null) {
        	statsRef.append("&paid=").append(searchOptions.paid);
        }

        return statsRef.toString();
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    volatile long lastLoadTime;

    public void setFilter(AppPersistenceManager appFilter) {
        this.appFilter = appFilter;
    }

    /**
     * A request whose response was already delivered is left alone; cancelling a queued Volley
     * request keeps its listener from being called.
     */
    private void cancelCurrentTask() {
        if (currentTask != null) {
            if (!currentTask.hasHadResponseDelivered()) {
                currentTask.cancel();
            }
        }
    }
    
    /**
     * True as soon as any item is an auto-correct or search-suggestion marker; false for an empty
     * list.
     */
    public boolean hasSuggestionEntries() {
        for (App app : apps) {
            if (("SEARCH_SUGGESTION".equals(app.appType)) || ("AUTO_CORRECT".equals(app.appType))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the adapter's StatusListener with the one passed in, so errors and finish events
     * for this request go to it. onStart runs before the request is queued.
     */
    public void startSearch(int pageNumber, StatusListener callback) {
        this.cancelCurrentTask();
        this.setCallback(callback);

        String cParams = RequestBuilder.buildSearchParams(searchOptions.query,
                searchOptions.nodeIds, 
                searchOptions.removedNodeId, 
                searchOptions.suggestedNodeIds, 
                searchOptions.extraFilter, searchOptions.type,
                searchOptions.category, searchOptions.subCat,
                searchOptions.paid, searchOptions.maxDollars,
                searchOptions.minRating, searchOptions.minDownloads,
                searchOptions.maxDownloads, String.valueOf(pageNumber),
                searchOptions.orderByNode, false, searchOptions.subCatId,
                searchOptions.cacheable, searchOptions.includeAll,
                searchOptions.extraValue, searchOptions.templateId, this.cacheAllowed,
                searchOptions.publisherName, searchOptions.followedSearchId,
                searchId, searchOptions.sortFilter,searchOptions.minRatingCount,searchOptions.enabled);

        String searchUrl = RequestBuilder.buildUrl(cParams, BestAppsApi.buildParams(activity), "/api/json/search", activity);

        Logger.debug("Search Call %s", searchUrl);
        // The result callback is created with fromCache false and carries the page number as text
        // for handleResult.
        searchRequest = new SearchRequest(activity, searchUrl,
                createSearchCallback(String.valueOf(pageNumber), false),
                createErrorListener(), Priority.NORMAL);

        if (callback != null) {
            callback.onStart();
        }

        RequestManager.getInstance(activity).runInBackground(searchRequest);
        
        this.currentTask = searchRequest;
    }

    /**
     * Same request as currentTask, kept from the last search call.
     */
    SearchRequest searchRequest;
    
    /**
     * Same flow as startSearch, except startAt is passed on as the fromCache flag stamped onto the
     * response.
     */
    public void startSearchWithCache(int pageNumber, boolean startAt, StatusListener callback) {
        this.cancelCurrentTask();
        this.callback = callback;
        
        String processedParams = RequestBuilder.buildSearchParams(searchOptions.query, searchOptions.nodeIds, searchOptions.removedNodeId, searchOptions.suggestedNodeIds, searchOptions.extraFilter, searchOptions.type,
                                searchOptions.category, searchOptions.subCat, searchOptions.paid,
                                searchOptions.maxDollars, searchOptions.minRating,
                                searchOptions.minDownloads, searchOptions.maxDownloads, String.valueOf(pageNumber), searchOptions.orderByNode, false,
                searchOptions.subCatId, searchOptions.cacheable, searchOptions.includeAll,searchOptions.extraValue, searchOptions.templateId, this.cacheAllowed,searchOptions.publisherName, 
                searchOptions.followedSearchId, searchId, searchOptions.sortFilter,searchOptions.minRatingCount,searchOptions.enabled);

        String searchUrl = RequestBuilder.buildUrl(processedParams, BestAppsApi.buildParams(activity), "/api/json/search", activity);

        Logger.debug("Search Call %s", searchUrl);
        searchRequest = new SearchRequest(activity, searchUrl, createSearchCallback(String.valueOf(pageNumber), startAt), createErrorListener(), Priority.NORMAL);

        if (callback != null) {
            callback.onStart();
        }
        RequestManager.getInstance(activity).runInBackground(searchRequest);
        
        this.currentTask = searchRequest;
    }

    public Response.Listener<SearchResponse> createSearchCallback(String page, boolean fromCache) {
        return new SearchResultCallback2(this, fromCache, page);
    }

    public Response.ErrorListener createErrorListener() {
        return new SearchErrorCallback2(this);
    }

    /**
     * A null response is ignored entirely, so neither onFinish nor onResult is called for it.
     */
    public void handleResult(SearchResponse response, String page) {

        if (response != null) {
            List<App> appList = response.getApps();
            
            if (response.refreshing) {
            	Toast.makeText(activity, R.string.cache_results, Toast.LENGTH_LONG).show();
            }

            CategoryProvider provider = new CategoryProvider();
            
            // Refreshes the grid-header flags from preferences on every result, using the same
            // keys as the constructor.
            showGridviewHeader = PreferenceHelper.getPreferenceBoolean(PreferenceManager.getDefaultSharedPreferences(activity), " SHOW_GRIDVIEW_HEADER", true);
            gridviewHeaderAgain = PreferenceManager.getDefaultSharedPreferences(activity).getInt("SHOW_GRIDVIEW_HEADER_AGAIN", 0);

            this.totalResults = response.getFollowerCount();
            this.totalHits = response.getTotalItems();          
            this.pageSize = response.getPageSize();
            
            // nextUrl and previousUrl hold the auto-corrected and original searches, not paging
            // links.
            this.nextUrl = response.getAutoCorrectedSearch();
            this.previousUrl = response.getOriginalSearch();
            this.keywords = response.getSuggestedSearches();

            // A response without an icon keeps the previous templateIcon; a non-empty icon is also
            // saved as a backup preference.
            if (response.getBlenderSearch() != null && response.getBlenderSearch().icon != null) {
                templateIcon = response.getBlenderSearch().icon;
            }
            
            if (templateIcon != null && templateIcon.length() > 0) {
            	PreferenceHelper.savePreferenceString(PreferenceManager.getDefaultSharedPreferences(activity), "BACKUP_TEMPLATE_ICON", templateIcon);
            }
                
            categoryId = this.searchOptions != null && this.searchOptions.playlistName != null ? this.searchOptions.playlistName : "-2";
            
            if (appList != null && appList.size() > 0) {
            	// Rebuilt for every page, with the size of this page's list.
            	urlTemplate = buildQueryUrl(appList.size());
            	
            	if (this.searchOptions != null && this.searchOptions.cacheable) {
            		if (appList.size() > 0) {
            			resultType = appList.get(0).appType;
            		}
            	}
            	// featuredOffset becomes each kept app's 1-based pageIndex and advances only for
            	// kept apps that have a package name. skipped counts the featured apps seen on
            	// this page.
            	int featuredOffset = 1;
            	int skipped = 0;

                for (int i = 0; i < appList.size(); i++) {
                    App app = appList.get(i);
                    // page always comes from String.valueOf(pageNumber) in the search methods, so
                    // it parses as a number.
                    app.pageNumber = Integer.valueOf(page);
                    app.pageIndex = featuredOffset;

                    if(PackageHelper.isFeatured(app) ) {
                        skipped++;

                        // A featured app is dropped if it is a top app or it is the fifth or later
                        // featured app on the page. Example: featured A (a top app), then B, C, D,
                        // E. A is dropped at count 1, B to D are kept at counts 2 to 4, and E is
                        // dropped at count 5.
                        if (appFilter.isTopApp(app.packageName) || skipped > 4) {
                            continue;
                        }
                    }
                    
                    addApp(app);
                	
                	featuredOffset += (app.packageName != null ? 1 : 0);
                }
                
            	// Inserts the header only over a non-empty list whose first item is not already a
            	// header, and only while the preference allows it.
            	if (getItemCount() > 0 && !"HEADER".equals(getAppAt(0).appType) && PreferenceHelper.getPreferenceBoolean(prefs, showBlenderHeaderKey, true)) {
            		insertApp(headerApp, 0);
            	}
            }
            
            // templateId must parse as a long; the count is stored in locale format, so 12345
            // becomes "12,345" in a US locale.
            if (searchOptions != null && searchOptions.templateId != null && this.searchOptions.playlistName != null && !this.searchOptions.playlistName.contains("+")) {
            	PreferenceHelper.savePreferenceString(PreferenceManager.getDefaultSharedPreferences(activity), provider.getCountKey(Long.parseLong(this.searchOptions.templateId)), NumberFormat.getNumberInstance(Locale.getDefault()).format(totalResults));
            }
            
            // onFinish goes to the adapter's current StatusListener before the ResultCallback
            // receives the raw response with code 0.
            if (callback != null) {
                callback.onFinish();
            }

            if (this.resultListener != null) {
            	this.resultListener.onResult(0, response);
            }
        }
    }
}
