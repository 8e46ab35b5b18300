/*
 * Runs when a playlist delete request succeeds. It marks a playlist update in shared preferences,
 * shows a toast, lowers the stored playlist count and clears the cached entries keyed by the MD5
 * of the description. It then sends a refresh broadcast and resizes the list view to the summed
 * height of its rows, so the list is laid out at full height instead of a fixed one. The response
 * status is not read.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;

import com.soldenor.android.bestapps.R;

class UnlikeCallback implements Response.Listener<Integer> {
    final PlaylistViewHolder holder;
    final String query;
    final ListView listView;

    UnlikeCallback(PlaylistViewHolder playlistViewHolder, String searchItem, ListView mainListView) {
        this.holder = playlistViewHolder;
        this.query = searchItem;
        this.listView = mainListView;
    }

    @Override
    public void onResponse(Integer status) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(holder.owner.activity);
        PreferenceHelper.savePreferenceBoolean(prefs, "PLAYLIST_UPDATE", true);
        Resources res = holder.owner.activity.getResources();
        Toast.makeText(holder.owner.activity, res.getString(R.string.unliked_search), Toast.LENGTH_SHORT).show();
        // Adds -1 to the stored playlist count.
        PreferenceHelper.addNumPlaylists(holder.owner.activity, -1);
        // Both cleared keys use the MD5 of the description, matching what PlaylistViewHolder.bind
        // writes.
        PreferenceHelper.savePreferenceString(prefs,
                "PlayList." + HashUtils.md5(query), "");

        PreferenceHelper.savePreferenceLong(prefs,
                "PlayListId." + HashUtils.md5(query), 0l);

        int resultCode = -1;
        // The broadcast carries result code -1 and empty strings for its last two arguments.
        AppConstants.sendRefreshBroadcast(holder.owner.activity, true, resultCode, "", "");
        if (listView != null) {
            /*
             * Enable the list view items focusability
             */
            listView.setItemsCanFocus(true);
        }
        // Get the ListView's ListAdapter
        ListAdapter listadp = listView != null ? listView.getAdapter() : null;
        if (listadp != null) {

            int totalHeight = 0;

            // Measure spec bounded by the list's width
            int targetWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);

            /*
             * Sum the measured heights of all row views
             */

            for (int i = 0; i < listadp.getCount(); i++) {
                // Each row view is created fresh, with no recycled view, only so it can be
                // measured.
                View listItem = listadp.getView(i, null, listView);
                // -1 is MATCH_PARENT for both sides, which gives rows without layout params
                // something to measure against.
                listItem.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
                // A height spec of 0 is UNSPECIFIED, so each row takes its natural height.
                listItem.measure(targetWidth, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            // Get the ListView's layout parameters

            ViewGroup.LayoutParams params = listView.getLayoutParams();

            // Set the height of the ListView to the total height of all the
            // rows

            params.height = totalHeight + listView.getDividerHeight() * (listadp.getCount() - 1);
            listView.setLayoutParams(params);

            listView.requestLayout();
        }


    }
}
