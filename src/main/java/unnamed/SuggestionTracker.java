/*
 * Logs impressions for the suggested traits shown beside the search results, at most once per
 * trait name. The finish callback does nothing.
 */
package unnamed;

import com.soldenor.android.BlenderActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.GenomeTrait;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SuggestionTracker implements SuggestionCallback {
    final BlenderActivity activity;
    final ArrayList traits;
    final String query;

    public SuggestionTracker(BlenderActivity activity, ArrayList traits, String query) {
        this.activity = activity;
        this.traits = traits;
        this.query = query;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void loadSuggestions() {
        int limit;
        // When the suggestion-count resource is 5, the first 4 traits are logged; for any other
        // value, the first 2. A shorter trait list ends the loop early.
        if (activity.getResources().getInteger(R.integer.blender_suggest_number) == 5)
            limit = 4;
        else
            limit = 2;
        // log an impression once per visible suggested trait
        for (int j = 0; j < limit && j < traits.size(); j++)
            if (!activity.impressionSet.contains(((GenomeTrait) traits.get(j)).name.toLowerCase())) {
                // Names are lowercased for the set, so "Puzzle" and "puzzle" count as one
                // impression across calls. Positions are reported from 1, so index 0 is sent as 1.
                activity.impressionSet.add(((GenomeTrait) traits.get(j)).name.toLowerCase());
                try {
                    FetchGlobal.appHelper.trackSearch(URLEncoder.encode(query, "UTF-8"), "Trait", ((GenomeTrait) traits.get(j)).name, null, URLEncoder.encode(query, "UTF-8"), j + 1, 1, 0, "FAB");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
    }
}
