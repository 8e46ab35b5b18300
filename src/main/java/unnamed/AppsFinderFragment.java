/*
 * Shows a list of BlenderSearch entries in a RecyclerView and picks one, two or three columns from
 * the tablet flag and the screen orientation. Android calls onAttach, then onCreate, then
 * onCreateView, and onCreateView relies on the activity stored in onAttach. The referrer comes
 * from the fragment arguments, and saved state brings back fromTemplateCard and the entry list so
 * they are not reloaded. The options menu is swapped for the navigation menu, and its search item
 * opens SearchActivity through SearchMenuClickListener2.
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

public class AppsFinderFragment extends BaseFragment {

    Activity activity;
    RecyclerView grid;
    CategoryProvider searchCache = new CategoryProvider();
    GridLayoutManager layoutManager;
    SearchResultsAdapter adapter;
    boolean isTablet;
    /**
     * Default referrer, used unless the arguments carry a non-empty one.
     */
    String referrer = "fetchplus_apptemplatepage_openproduct_outsideproduct";
    boolean fromTemplateCard = false;
    int itemLayout = R.layout.card_edu_template_like;
    List<BlenderSearch> blenderSearches = null;
    private SharedPreferences preferences;

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A missing key returns null, and "".equals(null) is false, so null also passes this check
        // and replaces the default.
        if (getArguments() != null && !"".equals(getArguments().getString("referrer"))) {
            referrer = getArguments().getString("referrer");
        }

        if (savedInstanceState != null) {

            fromTemplateCard = savedInstanceState.getBoolean("fromTemplateCard");
            blenderSearches = savedInstanceState.getParcelableArrayList("blenderSearches");
        }

        // Without this call Android never invokes onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // Kept for the intent, preferences and adapter calls made later. The cast on the next line
        // throws ClassCastException unless the host is a MainActivity.
        this.activity = activity;

        ((MainActivity) this.activity).showSection(1);

    }

    public boolean openSearch() {

        Intent intent = new Intent(this.activity, SearchActivity.class);
        intent.putExtra("referrer", "fetchplus_searchresults_searchicon_apptemplate");
        startActivity(intent);
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first leaves only the navigation menu items, so items already in the menu are
        // not kept.
        menu.clear();
        this.activity.getMenuInflater().inflate(R.menu.navigation, menu);

        MenuItem item = menu.findItem(R.id.menu_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new SearchMenuClickListener2(
                AppsFinderFragment.this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.appsfinder, null, false);

        // Restore preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);

        if(PreferenceHelper.getPreferenceBoolean(preferences, SearchResultsAdapter.showEduCardPref, false)){
            PreferenceHelper.savePreferenceBoolean(preferences, SearchResultsAdapter.showEduCardPref, false);
            fromTemplateCard = true;
        }

        // Check whether the device is a tablet
        isTablet = getResources().getBoolean(R.bool.isTablet);

        // Get the RecyclerView
        grid = (RecyclerView) v.findViewById(R.id.appsfinder_grid);

        // Null only when no saved state supplied a list, so loading happens once per fresh
        // fragment.
        if(blenderSearches == null) {
            blenderSearches = CategoryCard.loadAppCategories(this.activity, Locale.getDefault().getCountry(), preferences, searchCache);
        }

        adapter = new SearchResultsAdapter(this.activity, blenderSearches, true, itemLayout, fromTemplateCard);


        // Tablet in landscape gets 3 spans, and HEADER rows take 2 of them. Tablet in portrait
        // gets 2 spans, so headers fill the row. Phones get a single span, so every row is full
        // width.
        if(isTablet && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            layoutManager = new GridLayoutManager(this.activity, 3);
            layoutManager.setSpanSizeLookup(createSpanSizeLookup(2));
            grid.setLayoutManager(layoutManager);
            adapter.setLayoutRes(R.layout.template_grid_row);
        }
        else if(isTablet){
            layoutManager = new GridLayoutManager(this.activity, 2);
            layoutManager.setSpanSizeLookup(createSpanSizeLookup(2));
            grid.setLayoutManager(layoutManager);
            adapter.setLayoutRes(R.layout.template_grid_row);
        }
        else {
            layoutManager = new GridLayoutManager(this.activity, 1);
            layoutManager.setSpanSizeLookup(createSpanSizeLookup(layoutManager.getSpanCount()));
            grid.setLayoutManager(layoutManager);
            adapter.setLayoutRes(R.layout.template_list_row);
        }

        grid.setAdapter(adapter);
        return v;
    }

    public GridLayoutManager.SpanSizeLookup createSpanSizeLookup(int spanCount) {
        return new HeaderSpanSizeLookup(
                this,
                spanCount);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putBoolean("fromTemplateCard", fromTemplateCard);
        if(blenderSearches != null) {
            // The cast needs the list to be an ArrayList at runtime, or it throws
            // ClassCastException.
            savedInstanceState.putParcelableArrayList("blenderSearches", (ArrayList) blenderSearches);
        }
    }

    /**
     * Puts the referrer in the arguments so that onCreate reads it again after the system
     * recreates the fragment.
     */
    public static AppsFinderFragment newInstance(String referrer) {

        AppsFinderFragment fragment = new AppsFinderFragment();
        Bundle args = new Bundle();
        args.putString("referrer", referrer);
        fragment.setArguments(args);

        return fragment;
    }

}
