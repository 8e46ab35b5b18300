/*
 * Shows search suggestions for an app-search screen. onCreate sets up the toolbar and navigation
 * drawer, and may add a dismissible language header to the list. It then builds the static
 * suggestions-provider URI and merges the query and filter values from intent extras and saved
 * state. Finally it queues a text request tagged with the activity, whose success and error
 * listeners come from createSearchLoader and createLoaderCallbacks. Helper classes reach back into
 * private state through the static accessors at the end. onSaveInstanceState writes the same keys
 * onCreate reads back, and onDestroy cancels every request tagged with this activity.
 */
package com.soldenor.android;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;

import java.util.HashSet;

import unnamed.AnalyticsTracker;
import unnamed.AppIntents;
import com.android.volley.Response;
import unnamed.PreferenceHelper;
import com.android.volley.Request.Priority;
import unnamed.RequestBuilder;
import unnamed.RequestManager;
import unnamed.ResourceStrings;
import unnamed.SearchCursorAdapter;
import unnamed.SearchErrorCallback;
import unnamed.SearchFeedbackClickListener;
import unnamed.SearchQueryListener;
import unnamed.SearchSuggestionsCallback;
import unnamed.SearchTouchListener;
import unnamed.SettingsHelper;
import unnamed.SpanishEduClickListener;
import unnamed.TextRequest;

public class SearchActivity extends ActionBarActivity {

	public ListView listView;
	private String query = "";
	private SearchCursorAdapter adapter;
	private TextRequest request;
	/**
	 * Static, so it is shared by every instance; each onCreate rebuilds it through buildSearchUri,
	 * and getSearchUri hands it to other classes.
	 */
	private static Uri searchUri;

	/**
	 * Default analytics referrer, kept when the intent has no "referrer" extra or that extra is
	 * null.
	 */
	public String referrer = "fetchplus_search";
	public String packageName;
	public String sortFilter;
	public String paid;
	public boolean modify = false;
	/**
	 * Restored from the "set" key in saved state, which onSaveInstanceState fills from the
	 * adapter's shownPositions; it stays null when nothing was saved.
	 */
	private HashSet<Integer> selectedIds = null;
	public String queryText;
	public SharedPreferences preferences;

	private static final String[] suggestionColumns = null;
	private static final String emptyLabel = null;

	private NavigationDrawerFragment navigationDrawerFragment;
	private CharSequence title;
	public View langBetaView;

    Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

        toolbar = (Toolbar) findViewById(R.id.toolbar_search);
        // Alpha 255 makes the toolbar background fully opaque; onResume repeats this so the
        // opacity is reapplied whenever the screen returns.
        toolbar.getBackground().setAlpha(255);
        // A failure here is caught and printed so the screen still loads; the navigation icon and
        // drawer setup below run either way.
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable nex) {
            nex.printStackTrace();
        }

        toolbar.setNavigationIcon(R.drawable.ab_arrow_back);
        navigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        title = getTitle();

        // Set up the drawer.
        navigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),
                toolbar);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		listView = (ListView) findViewById(R.id.search_list);
		listView.setOnTouchListener(createTouchListener());

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		langBetaView = inflater.inflate(R.layout.edu_lang_beta, null, false);
		// The header is added only when the settings are non-English and the
		// "SHOWN.SPANISH.EDU.SEARCH" preference is still false, which is its default, so a first
		// visit shows it.
		if(SettingsHelper.isNonEnglish(this) && !PreferenceHelper.getPreferenceBoolean(preferences, "SHOWN.SPANISH.EDU.SEARCH", false)) {
			listView.addHeaderView(langBetaView);
			langBetaView.setVisibility(View.VISIBLE);
			((TextView) langBetaView.findViewById(R.id.lang_beta_text)).setText(ResourceStrings.getAppStringFor(this, R.string.lang_kw_txt));
			langBetaView.findViewById(R.id.lang_beta_view).setVisibility(View.GONE);
			// Tapping the header body and tapping its close container go to two different
			// listeners.
			langBetaView.setOnClickListener(new SearchFeedbackClickListener(this));
			langBetaView.findViewById(R.id.lang_beta_close_msg_con).setOnClickListener(new SpanishEduClickListener(this));
		} else {
			if(listView.getHeaderViewsCount() == 1) {
				listView.removeHeaderView(langBetaView);
			}
		}
		buildSearchUri();

		if(getIntent().hasExtra("referrer")) {
			String referrer = getIntent().getExtras().getString("referrer");
			if(referrer != null) {
				this.referrer = referrer;
			}
		}

		// A null query extra becomes "", so RequestBuilder and the search view always get a
		// non-null string.
		if(getIntent().hasExtra("query")) {
			this.query = getIntent().getExtras().getString("query");
			if(this.query == null) {
				this.query = "";
			}
			queryText = query;
		}

		if(getIntent().hasExtra("pname")) {
			packageName = getIntent().getExtras().getString("pname");
		}
		if(getIntent().hasExtra("paid")) {
			paid = getIntent().getExtras().getString("paid");
		}
		if(getIntent().hasExtra("sort_filter")) {
			sortFilter = getIntent().getExtras().getString("sort_filter");
		}
		if(getIntent().hasExtra("modify")) {
			modify = getIntent().getExtras().getBoolean("modify");
		}
		// Saved state is applied after the intent extras, so after recreation the saved query and
		// filters replace the launching ones. Missing string keys read back as null and a missing
		// "isModify" reads back as false.
		if(savedInstanceState != null) {
			query = String.valueOf(savedInstanceState.getCharSequence("queryText"));
			if(query == null) {
				query = "";
			}
			queryText = query;
			packageName = savedInstanceState.getString("pname");
			paid = savedInstanceState.getString("paid");
			sortFilter = savedInstanceState.getString("sortFilter");
			modify = savedInstanceState.getBoolean("isModify");
			selectedIds = (HashSet<Integer>) savedInstanceState.getSerializable("set");
		}
		// The request uses the final query after both merges, and the success listener gets the
		// timestamp 0L together with that same query.
		TextRequest request = new TextRequest(
				RequestBuilder.build(this, query),
				createSearchLoader(0L, query),
				this.createLoaderCallbacks(),
				Priority.NORMAL);

		// The activity itself is the tag, so cancelAll(this) in onDestroy drops this request if it
		// is still pending.
		RequestManager.getInstance(this).addToRequestQueueWithTag(request, this);
	}

	private void buildSearchUri() {
		Uri.Builder searchUriBuilder = new Uri.Builder();
		String authority = "com.soldenor.android.bestapps.provider.FetchSearchSuggestionsProvider";
		String path = "/" + SearchManager.SUGGEST_URI_PATH_QUERY;
		String query = "limit=50";
			
		searchUriBuilder.authority(authority);
		searchUriBuilder.encodedPath(path);
		searchUriBuilder.encodedQuery(query);
		searchUriBuilder.scheme(ContentResolver.SCHEME_CONTENT);
		searchUri = searchUriBuilder.build();
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsTracker.startActivityTracking(this);
		AnalyticsTracker.sendScreen(this, "fetchplus_search_suggestions_view");

	}

	@Override
	protected void onStop() {
		super.onStop();
		//cancel content resolver requests
		if(request != null) {
			RequestManager.getInstance(this).cancelAll(contentResolverTag);
		}
	}

	@Override
	protected void onDestroy() {
		// Pending requests are cancelled before super.onDestroy so their callbacks don't reach an
		// activity that is being torn down.
		RequestManager.getInstance(this).cancelAll(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		if (toolbar != null) {
			toolbar.getBackground().setAlpha(255);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsTracker.stopActivityTracking(this);
	}

	@Override
	public void onBackPressed() {
		if(navigationDrawerFragment != null && navigationDrawerFragment.isDrawerOpen()) {
			navigationDrawerFragment.closeDrawer();
		} else {
			// When this is the only activity in its task, pressing back would leave the app, so
			// the main tab is opened first and then super finishes this screen.
			if (this.isTaskRoot()) {
				AppIntents.openMainTab(this, "fetchplus_feed_backbutton_search", 0);
			}
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = this.getMenuInflater();
		mi.inflate(R.menu.search, menu);

		MenuItem item = menu.findItem(R.id.menu_search);
		searchView =  (SearchView) item.getActionView();

		// getActionView can return null, so the search view is configured only when the menu item
		// actually carries one.
		if(searchView != null) {
			searchView.setIconifiedByDefault(false);
			searchView.requestFocus();
			// Passing false puts the current query back into the field without submitting it.
			searchView.setQuery(query, false);
			searchView.setOnQueryTextListener(createQueryListener());
			searchView.setQueryHint(getString(R.string.kw_default_txt));
		}

		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// queryText is normalised to "" so the saved key is always present for onCreate to read.
		if(queryText == null) {
			queryText = "";
		}
		outState.putCharSequence("queryText", queryText);
		if(packageName != null) {
			outState.putString("pname", packageName);			
		}
		if(paid != null) {
			outState.putString("paid", paid);
		}
		if(sortFilter != null) {
			outState.putString("sortFilter", sortFilter);
		}
		outState.putBoolean("isModify", modify);
		// shownPositions is saved under "set" and comes back in onCreate as selectedIds.
		if(adapter != null && adapter.shownPositions != null) {
			outState.putSerializable("set", adapter.shownPositions);
		}
	}

	SearchView searchView;

	private View.OnTouchListener createTouchListener() {
		return new SearchTouchListener(this);
	}

	private SearchView.OnQueryTextListener createQueryListener() {
		return new SearchQueryListener(this);
	}

	

	@Override
	public boolean onSearchRequested() {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal;
		switch (item.getItemId()) {
		// The toolbar's home arrow simply finishes this activity.
		case android.R.id.home: {
			retVal = true;
			finish(); 
			break;
		}
		default: {
			retVal = super.onOptionsItemSelected(item);
		}
		}
		return retVal;
	}
	
	public Response.Listener<String> createSearchLoader(Long TIMESTAMP,
			String query) {
		return new SearchSuggestionsCallback(this, TIMESTAMP, query);
	}

	String contentResolverTag = "CONTENT_RESOLVER_TAG";


	public Response.ErrorListener createLoaderCallbacks() {
		return new SearchErrorCallback(this);
	}

	/**
	 * These static accessors let the listener and callback classes read and write this activity's
	 * private adapter, request and selection state.
	 */
	public static SearchCursorAdapter getAdapter(SearchActivity activity) {
		return activity.adapter;
	}
	public static SearchCursorAdapter setAdapter(SearchActivity activity, SearchCursorAdapter adapter) {
		activity.adapter = adapter;
		return adapter;
	}
	public static TextRequest setRequest(SearchActivity activity, TextRequest request) {
		activity.request = request;
		return request;
	}
	public static Uri getSearchUri() {
		return searchUri;
	}
	public static TextRequest getRequest(SearchActivity activity) {
		return activity.request;
	}
	public static HashSet getSelectedIds(SearchActivity activity) {
		return activity.selectedIds;
	}
	public static String[] getSuggestionColumns() {
		return suggestionColumns;
	}
	public static String getEmptyLabel() {
		return emptyLabel;
	}
}
