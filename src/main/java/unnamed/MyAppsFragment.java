/*
 * Shows the user's installed apps in a list whose content depends on sortMode, chosen by the
 * spinner, and on whether the index strip was used. onCreateView opens the database and
 * AppPersistenceManager and builds the views. Loads run through AppListCursorTask with a
 * CursorLoadCallback that fills the adapter, and SortClickListener, SortModeSelectedListener and
 * RefreshCallback start reloads. sortMode, the sort bar's visibility and the index scroll flag
 * survive recreation through the saved-instance bundle.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.soldenor.android.MainActivity;
import com.soldenor.android.SearchActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.fragments.BaseFragment;

public class MyAppsFragment extends BaseFragment implements IndexScrollListener {
    private SQLiteDatabase database;
	public ProgressBar progressBar;
    TextView errorMessage;
	ListView listView;
	AppListAdapter appAdapter;
	SharedPreferences preferences;
	Activity activity;
	RelativeLayout sortRecentView;
	TextView sortRecentText;
	TextView listPadding;
	private String packageName;
	public AppPersistenceManager appQuery;
	/**
	 * Visibility applied to the sort bar and its padding in onCreateView; restored from the saved
	 * bundle.
	 */
	int sortRecentVisibility=View.GONE;
	/**
	 * Whether the index scroller was active; handed to the new IndexScrollerFragment in
	 * onCreateView.
	 */
	boolean indexScrolled=false;
	public int sortMode=0; //0 = similar, 1 = like, 2 = make space, 3 = uninstalled
	
    PackageManager packageManager;
    public Spinner modeSpinner;
	IndexScrollerFragment indexFragment;

    /**
     * Default screen name, replaced by the "referrer" argument whenever arguments exist;
     * Bundle.getString gives null when that key is missing.
     */
    String referrer="fetchplus_myappstemplatepage_openproduct_outsideproduct";

	public boolean openSearch() {
		Intent intent;
		intent = new Intent(activity, SearchActivity.class);
		intent.putExtra("referrer", "fetchplus_searchresults_searchicon_myapps");
		startActivity(intent);
		return true;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored for the views and listeners. The next step casts the host to MainActivity, so any
		// other host activity throws ClassCastException.
		this.activity = activity;
        ((MainActivity)this.activity).showSection(3);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu, inflater);
		// Removes items that were already in the menu, so only the navigation menu remains.
		menu.clear();
		activity.getMenuInflater().inflate(R.menu.navigation, menu);
		MenuItem myitem = menu.findItem(R.id.menu_search);
		myitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        myitem.setOnMenuItemClickListener(new FragmentSearchClickListener(this));
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setHasOptionsMenu(true);	
    	// Restored before onCreateView applies them. Defaults: mode 0, sort bar hidden, index not
    	// scrolling.
    	if (savedInstanceState != null) {
    		sortMode=savedInstanceState.getInt("myappsPosition", 0);
    		sortRecentVisibility = savedInstanceState.getInt("sortByRecentVis", View.GONE);
    		indexScrolled=savedInstanceState.getBoolean("indexScrollIsSorted");
    	}
    	
    	Bundle extras = getArguments();
    	if (extras != null) {
    		referrer = extras.getString("referrer");
    	}
    }
    
    
	
	
	
    @Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		View view = inflator.inflate(R.layout.my_apps_page, null, false);
		View mainView=view.findViewById(R.id.my_apps);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        database = AppDatabaseHelper.openDatabase(activity);
        appQuery = AppPersistenceManager.getInstance(database);
        // Enables the reloads in onResume and refreshApps, which check this flag.
        appQuery.topAppsAdded = true;
        packageManager = activity.getPackageManager();

        listPadding=(TextView) view.findViewById(R.id.listview_padding);
		listView = (ListView)view.findViewById(R.id.my_apps_list_view);
		FrameLayout mainFrame=(FrameLayout) view.findViewById(R.id.mainframe);
		indexFragment=new IndexScrollerFragment();
        // A new child index fragment is added each time the view is built; its scrolling state
        // comes from the restored flag.
        getChildFragmentManager().beginTransaction().add(R.id.mainframe, indexFragment).commit();
        indexFragment.setScrolling(indexScrolled);
		sortRecentView = (RelativeLayout) view.findViewById(R.id.sort_recent);
		sortRecentText = (TextView) sortRecentView.findViewById(R.id.sort_recent_text);
		listPadding.setVisibility(sortRecentVisibility);
		sortRecentView.setVisibility(sortRecentVisibility);
		if (sortMode == 2){
			sortRecentText.setText(R.string.sort_by_size);
		} else {
			sortRecentText.setText(R.string.sort_by_recent);
		}
		sortRecentView.setOnClickListener(new SortClickListener(this));
        progressBar = (ProgressBar) view.findViewById(R.id.my_apps_progress_bar);
        errorMessage = (TextView) view.findViewById(R.id.error_msg);

		TextView numSqVuText = (TextView) view.findViewById(R.id.num_apps_installed);
		String appsText = ResourceStrings.getTotalAppsString(activity,appQuery);
		// An empty count text hides the view instead of showing a blank line.
		if (appsText.length()>0){
			numSqVuText.setText(appsText);
			numSqVuText.setVisibility(View.VISIBLE);
		}else {
			numSqVuText.setVisibility(View.GONE);
		}

		TextView spaceInfoText = (TextView) view.findViewById(R.id.space_info);
		String spaceinfo = ResourceStrings.getStorageInfo(activity);
		// A null result leaves the view as the layout defines it; only an empty string hides it.
		if (spaceinfo != null) {
			if (spaceinfo.length()>0){
				spaceInfoText.setText(spaceinfo);
				spaceInfoText.setVisibility(View.VISIBLE);
			} else {
				spaceInfoText.setVisibility(View.GONE);
			}
		}
		modeSpinner = (Spinner)view.findViewById(R.id.spinner_info);
		MyAppsSpinnerAdapter adapter = new MyAppsSpinnerAdapter(activity, R.layout.spinner_row);
		modeSpinner.setAdapter(adapter);
		// Restores the spinner to the saved mode.
		modeSpinner.setSelection(sortMode);
		modeSpinner.setOnItemSelectedListener(new SortModeSelectedListener(this));
		
		return view;
	}

	public ResultCallback createCursorCallback(final float x, final float y) {
	    return new CursorLoadCallback(this, x, y);
	}

	public static MyAppsFragment newInstance(int msg, String referrer) {
		MyAppsFragment fragmnt = new MyAppsFragment();
		Bundle args = new Bundle();
		args.putInt("msg", msg);
		args.putString("referrer", referrer);
		fragmnt.setArguments(args);
		return fragmnt;
	}
	
	/**
	 * A press on the index strip loads the list sorted by name and scrolls to the touched letter.
	 */
	@Override
	public void onIndexScrollClick(float x, float y) {
		loadApps(x, y);
	}

	public void loadApps(float x, float y) {
        if (listView != null) {
            if (appAdapter == null) {
                // Created once, with the sortMode current at that time; later mode changes replace
                // it in SortModeSelectedListener.
                appAdapter = new AppListAdapter(activity, R.layout.my_apps_row, null, appQuery, sortMode);
            }
            appAdapter.screenName = referrer;
            // Until migration has completed, no load starts.
            if (AppPersistenceManager.isMigrationComplete(false, activity)) {
    			// true marks the load as index-sorted, and the real coordinates make
    			// CursorLoadCallback scroll to the touch point.
    			new AppListCursorTask(createCursorCallback(x, y), true, sortMode).execute(appQuery);
            }
        }
    }

	

	@Override
	public void onResume() {
		super.onResume();
		// Each resume checks for uninstalled apps, and RefreshCallback then reloads the list in
		// its current mode.
		if (appQuery != null && appQuery.topAppsAdded) {
			new AppUninstallCheckTask(activity, packageName, createRefreshCallback()).execute();
		}
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appAdapter != null) {
            // Nulling the adapter makes CursorLoadCallback skip any load that finishes after
            // destruction.
            appAdapter.closeCursor();
        }
        appAdapter = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	outState.putInt("myappsPosition", sortMode);
		// Each key is written only when its view exists; a missing key falls back to the defaults
		// read in onCreate.
		if (sortRecentView != null)
    		outState.putInt("sortByRecentVis", sortRecentView.getVisibility());
		if ((indexFragment!=null)&&(indexFragment.isAdded())){
			outState.putBoolean("indexScrollIsSorted",
					indexFragment.isScrolling());
		}
    	super.onSaveInstanceState(outState);
    }
    
    public ResultCallback createRefreshCallback() {
        return new RefreshCallback(this);
    }
    /**
     * MainActivity hands the shown section each removed package; the list reloads without it.
     */
    @Override
    public void removeApp(String packageName) {
        refreshApps();
    }

    public void refreshApps() {
		if (appQuery != null && appQuery.topAppsAdded) {
	        // (-1, -1) reloads without scrolling.
	        new AppListCursorTask(createCursorCallback(-1f, -1f)).execute(appQuery);
		}
    }
}
