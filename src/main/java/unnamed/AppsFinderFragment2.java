/*
 * Shows a grid of game-category searches in a RecyclerView whose column count follows the device:
 * three columns on landscape tablets, two on other tablets, one on phones. The category list is
 * loaded once in onCreateView and kept across recreation through onSaveInstanceState and onCreate,
 * so a restored fragment skips the reload. HeaderSpanSizeLookup2 reads the adapter so header rows
 * can span several columns, and the action bar search item routes through AppsFinderSearchListener
 * back to openSearch.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.soldenor.android.MainActivity;
import com.soldenor.android.SearchActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.fragments.BaseFragment;
import com.soldenor.android.bestapps.model.BlenderSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppsFinderFragment2 extends BaseFragment {

    RecyclerView grid;
    SearchResultsAdapter adapter;
    GridLayoutManager layoutManager;
    boolean isTablet;
    Activity activity;
    private SharedPreferences prefs;
    CategoryProvider templateCache = new CategoryProvider();
    int layoutId = R.layout.card_edu_template_like;
    String referrer = "fetchplus_gametemplatepage_openproduct_outsideproduct";
    boolean fromTemplateCard = false;
    /**
     * Null until loaded or restored; onCreateView loads the categories only while this is still
     * null.
     */
    List<BlenderSearch> blenderSearches = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity for later menu, intent and preference calls; the host must be a
        // MainActivity or the cast below throws ClassCastException.
        this.activity = activity;
        ((MainActivity) activity).showSection(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the referrer argument unless there are no arguments or it is the empty string. A
        // missing key gives null, which is not equal to "", so the field then becomes null.
        referrer = getArguments() != null &&
                !"".equals(getArguments().getString("referrer")) ?
                getArguments().getString("referrer") :
                referrer;
        // Restoring the list here makes the null check in onCreateView skip a second load after
        // rotation.
        if (savedInstanceState != null) {
            fromTemplateCard = savedInstanceState.getBoolean("fromTemplateCard");
            blenderSearches = savedInstanceState.getParcelableArrayList("blenderSearches");
        }
        setHasOptionsMenu(true);
    }

    public boolean openSearch() {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("referrer", "fetchplus_searchresults_searchicon_gametemplate");
        startActivity(intent);
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items other menus added, so only the navigation menu with the
        // search item remains.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.navigation, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new AppsFinderSearchListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.appsfinder, null, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The preference is read and reset to false together, so only the first view creation
        // after it is set marks fromTemplateCard; the flag then survives through saved state.
        if (PreferenceHelper.getPreferenceBoolean(prefs, SearchResultsAdapter.showEduCardPref, false)) {
            PreferenceHelper.savePreferenceBoolean(prefs, SearchResultsAdapter.showEduCardPref, false);
            fromTemplateCard = true;
        }
        isTablet = getResources().getBoolean(R.bool.isTablet);
        grid = (RecyclerView) v.findViewById(R.id.appsfinder_grid);

        if (blenderSearches == null) {
            blenderSearches = CategoryCard.loadGameCategories(activity, Locale.getDefault().getCountry(), prefs, templateCache, true);
        }
        adapter = new SearchResultsAdapter(activity, blenderSearches, false, layoutId, fromTemplateCard);
        // Example: a landscape tablet gets three columns with headers spanning two of them, a
        // portrait tablet two columns with headers spanning both, and a phone one column where
        // every row spans 1.
        if (isTablet && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(activity, 3);
            layoutManager.setSpanSizeLookup(createSpanSizeLookup(2));
            grid.setLayoutManager(layoutManager);
            adapter.setLayoutRes(R.layout.template_grid_row);
        } else if (isTablet) {
            layoutManager = new GridLayoutManager(activity, 2);
            layoutManager.setSpanSizeLookup(createSpanSizeLookup(2));
            grid.setLayoutManager(layoutManager);
            adapter.setLayoutRes(R.layout.template_grid_row);
        } else {
            layoutManager = new GridLayoutManager(activity, 1);
            layoutManager.setSpanSizeLookup(createSpanSizeLookup(layoutManager.getSpanCount()));
            grid.setLayoutManager(layoutManager);
            adapter.setLayoutRes(R.layout.template_list_row);
        }

        grid.setAdapter(adapter);
        grid.setVisibility(View.VISIBLE);
        return v;
    }

    /**
     * The lookup reads adapter on each query, so adapter must be assigned before the grid lays
     * out, as onCreateView does.
     */
    public GridLayoutManager.SpanSizeLookup createSpanSizeLookup(int spanCount) {
        return new HeaderSpanSizeLookup2(this, spanCount);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromTemplateCard", fromTemplateCard);
        if (blenderSearches != null) {
            // The raw cast requires the list to be an ArrayList at runtime; otherwise it throws
            // ClassCastException.
            outState.putParcelableArrayList("blenderSearches", (ArrayList) blenderSearches);
        }
    }

    /**
     * Stores the referrer under the key onCreate reads back.
     */
    public static AppsFinderFragment2 newInstance(String referrer) {
        AppsFinderFragment2 fragment = new AppsFinderFragment2();
        Bundle args = new Bundle();
        args.putString("referrer", referrer);
        fragment.setArguments(args);
        return fragment;
    }

}
