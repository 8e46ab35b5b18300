/*
 * Dialog button handler that reads the checked sort and price filter radio buttons and applies
 * both choices before reloading the search. Each choice is copied into the adapter's search
 * options as a server value plus a display label. The activity's own sort and filter fields get
 * the same value and name. A checked id that matches none of the buttons, such as -1 when nothing
 * is checked, leaves that group's earlier settings in place.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.soldenor.android.BlenderActivity;
import com.soldenor.android.bestapps.R;

public class SortFilterClickListener implements DialogInterface.OnClickListener {

    final BlenderActivity activity;
    final RadioGroup sortGroup;
    final RadioGroup filterGroup;

    public SortFilterClickListener(BlenderActivity activity, RadioGroup sortGroup, RadioGroup filterGroup) {
        this.activity = activity;
        this.sortGroup = sortGroup;
        this.filterGroup = filterGroup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // sorting
        int id = sortGroup.getCheckedRadioButtonId();

        // Rank clears the sort value and the name to null, while the popular filter label still
        // gets the rank string.
        if (id == R.id.radio_fetch_rank) {
            activity.adapter.getSearchOptions().sortFilter = null;
            activity.sortValue = null;
            activity.sortName = null;
            activity.adapter.getSearchOptions().popularFilterName = activity.getString(R.string.sort_f_rank);
        } else if (id == R.id.radio_newest) {
            // Each of the other sorts writes the same key, byTime here, to both the search options
            // and sortValue, so the two stay in step.
            activity.adapter.getSearchOptions().sortFilter = "byTime";
            activity.sortValue = "byTime";
            activity.adapter.getSearchOptions().popularFilterName = activity.getString(R.string.sort_new);
            activity.sortName = activity.getString(R.string.sort_new);
        } else if (id == R.id.radio_downloads) {
            activity.adapter.getSearchOptions().sortFilter = "byDownloads";
            activity.sortValue = "byDownloads";
            activity.adapter.getSearchOptions().popularFilterName = activity.getString(R.string.sort_dls);
            activity.sortName = activity.getString(R.string.sort_dls);
        } else if (id == R.id.radio_rating) {
            activity.adapter.getSearchOptions().sortFilter = "byRatings";
            activity.sortValue = "byRatings";
            activity.adapter.getSearchOptions().popularFilterName = activity.getString(R.string.sort_best_rate);
            activity.sortName = activity.getString(R.string.sort_best_rate);
        }

        // filtering
        id = filterGroup.getCheckedRadioButtonId();

        // Free-or-paid clears both paid and maxDollars, so neither filter applies.
        if (id == R.id.radio_free_paid) {
            activity.adapter.getSearchOptions().paid = null;
            activity.adapter.getSearchOptions().maxDollars = null;
            activity.adapter.getSearchOptions().priceFilterName = activity.getString(R.string.filter_free_paid);
            activity.filterName = null;
            activity.filterValue = null;
        } else if (id == R.id.radio_free) {
            // Free sets paid to "false" and maxDollars to "0", and filterValue mirrors the paid
            // flag.
            activity.adapter.getSearchOptions().paid = "false";
            activity.adapter.getSearchOptions().maxDollars = "0";
            activity.adapter.getSearchOptions().priceFilterName = activity.getString(R.string.filter_free);
            activity.filterName = activity.getString(R.string.filter_free);
            activity.filterValue = "false";
        } else if (id == R.id.radio_paid) {
            // Paid sets paid to "true" and clears maxDollars to null.
            activity.adapter.getSearchOptions().paid = "true";
            activity.adapter.getSearchOptions().maxDollars = null;
            activity.adapter.getSearchOptions().priceFilterName = activity.getString(R.string.filter_paid);
            activity.filterName = activity.getString(R.string.filter_paid);
            activity.filterValue = "true";
        }

        // The reload runs only after both groups are applied, so it sees the new sort and filter
        // together.
        activity.adapter.setCacheAllowed(true);
        BlenderActivity.refreshSearch(activity, true, null);
    }
}
