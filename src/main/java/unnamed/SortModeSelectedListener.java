/*
 * Reacts to the mode spinner. For positions 0 to 3 it swaps in a fresh AppListAdapter with no
 * cursor for that mode, records sortMode, logs the page, and relabels the sort bar if it is
 * showing. It then starts a cursor load for the position, keeping the index scroller's current
 * state, and attaches the adapter to the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.soldenor.android.bestapps.R;

class SortModeSelectedListener implements AdapterView.OnItemSelectedListener {

    final MyAppsFragment fragment;

    SortModeSelectedListener(MyAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each branch builds its adapter with a null cursor; CursorLoadCallback later hands it the
        // loaded cursor.
        if(position==0){
            fragment.appAdapter = new AppListAdapter(fragment.activity, R.layout.my_apps_row, null, fragment.appQuery, 0);
            fragment.sortMode=0;
            AnalyticsTracker.sendEvent(fragment.activity, "My Apps Tab Menu", "Similar Page",fragment.referrer, 0L);
            if(fragment.sortRecentView.getVisibility()==View.VISIBLE){
                fragment.sortRecentText.setText(R.string.sort_by_recent);
            }
        }else if(position==1){
            fragment.appAdapter = new AppListAdapter(fragment.activity, R.layout.my_apps_row, null, fragment.appQuery, 1);
            fragment.sortMode=1;
            AnalyticsTracker.sendEvent(fragment.activity, "My Apps Tab Menu", "Like Page",fragment.referrer, 0L);
            if(fragment.sortRecentView.getVisibility()==View.VISIBLE){
                fragment.sortRecentText.setText(R.string.sort_by_recent);
            }
        }else if(position==2){
            fragment.appAdapter = new AppListAdapter(fragment.activity, R.layout.my_apps_row, null, fragment.appQuery, 2);
            fragment.sortMode=2;
            AnalyticsTracker.sendEvent(fragment.activity, "My Apps Tab Menu", "Make Space Page",fragment.referrer, 0L);
            if(fragment.sortRecentView.getVisibility()==View.VISIBLE){
                // Mode 2 is the only mode labelled by size. The label changes only while the bar
                // is visible, since onCreateView and CursorLoadCallback set it when the bar is
                // shown.
                fragment.sortRecentText.setText(R.string.sort_by_size);
            }
        }else if(position==3){
            fragment.appAdapter = new AppListAdapter(fragment.activity, R.layout.my_apps_row, null, fragment.appQuery, 3);
            fragment.sortMode=3;
            AnalyticsTracker.sendEvent(fragment.activity, "My Apps Tab Menu", "Uninstalled Apps Page",fragment.referrer, 0L);
            if(fragment.sortRecentView.getVisibility()==View.VISIBLE){
                fragment.sortRecentText.setText(R.string.sort_by_recent);
            }
        }
        // For a position outside 0 to 3 no branch runs, so the previous adapter and sortMode stay
        // while the load below still uses the new position.
        fragment.appAdapter.screenName=fragment.referrer;
        if (AppPersistenceManager.isMigrationComplete(false, fragment .activity)){
            // An index press turns scrolling on in CursorLoadCallback; passing the flag on lets
            // the new mode keep the index sort.
            if (fragment.indexFragment.isScrolling()){
                new AppListCursorTask(fragment.createCursorCallback(-1f, -1f), true, position).execute(fragment.appQuery);
            }else{
                new AppListCursorTask(fragment.createCursorCallback(-1f, -1f), false, position).execute(fragment.appQuery);
            }
        }
        fragment.listView.setAdapter(fragment.appAdapter);
        fragment.indexFragment.setListView(fragment.listView);
    }

    /**
     * Leaves sortMode and the list unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
