/*
 * Click handler that starts a search built from the traits selected in the activity's trait
 * adapter. With nothing selected it only shows a hint toast. Otherwise it logs analytics events,
 * opens the search screen with the activity's referrer and closes the trait activity.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.soldenor.android.GenomeTraitActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.BlenderSearch;

public class BlenderSearchClickListener implements View.OnClickListener
{
    final GenomeTraitActivity activity;

    public BlenderSearchClickListener(final GenomeTraitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // An empty selected-id string means no trait is picked, so the activity stays open and
        // only the hint is shown.
        if (activity.traitAdapter.getSelectedIds().equals(""))
        {
            Toast.makeText(activity, activity.getString(R.string.blender_select_traits), Toast.LENGTH_LONG).show();
        }
        else
        {
            AnalyticsTracker.sendEvent(activity, "fetchplus_blender", "Search Selected Traitlist",
                    activity.traitAdapter.getQuery(), 0L);
            // The origin event is sent only when an origin is known for this activity.
            if (GenomeTraitActivity.getOrigin(activity) != null)
            {
                AnalyticsTracker.sendEvent(activity, "fetchplus_blender", "Search Selected Clicked",
                        GenomeTraitActivity.getOrigin(activity), 0L);
            }
            SearchPlaylistFollower.getBlenderType(GenomeTraitActivity.getAppType(activity));

            BlenderSearch blenderSearch = BlenderSearch.forQuery(activity.traitAdapter.getQuery());

            AppIntents.openBlender(activity, GenomeTraitActivity.getReferrer(activity), blenderSearch);
            // Finishing after the launch keeps the trait screen off the back stack.
            activity.finish();
        }
    }
}
