/*
 * Handles a tap on a suggested trait pill. It retires the blender header, logs the click and
 * resets the activity's related search state. It then normalises the referrer, adds the trait to
 * the activity's selection, re-runs the search and sends two analytics events. All shared state
 * lives on the activity passed in and in default shared preferences. The referrer is copied into
 * source before normalisation and overwritten with a fixed value at the end, so the events report
 * the original or normalised referrer, not the final one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.soldenor.android.BlenderActivity;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.GenomeTrait;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class AddTraitClickListener implements View.OnClickListener {
    final BlenderActivity activity;
    final String query;
    final GenomeTrait trait;
    final int position;
    final Context context;
    /**
     * The suggestions shown alongside this trait. The clicked trait is removed from this list, and
     * the ids of the rest become the selected trait ids.
     */
    final ArrayList traits;

    public AddTraitClickListener(BlenderActivity activity, String query, GenomeTrait trait, int position, Context context, ArrayList traits) {
        this.activity = activity;
        this.query = query;
        this.trait = trait;
        this.position = position;
        this.context = context;
        this.traits = traits;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String headerKey = BlenderListAdapter.showBlenderHeaderKey;
        boolean showHeader = false;
        // The header preference defaults to true when it was never saved, so a fresh install
        // counts as showing the header.
        if (PreferenceHelper.getPreferenceBoolean(sharedPreferences, headerKey, true)) {
            showHeader = true;
        }
        // drop the blender header row once a suggested trait is picked
        if (showHeader && 1 == activity.adapter.getItemViewType(0)) {
            // False is saved before row 0 is removed, so the header stays gone. The row is removed
            // only when item 0 has view type 1.
            SharedPreferences headerPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            PreferenceHelper.savePreferenceBoolean(headerPreferences, BlenderListAdapter.showBlenderHeaderKey, false);
            activity.adapter.removeAppAt(0);
        }
        // Selected trait ids restart empty here and are refilled below only when the trait is new.
        BlenderActivity.setSelectedTraitIds(activity, new ArrayList());
        String source;
        try {
            // A failed encoding is only printed, so tracking is skipped but the click still goes
            // on.
            FetchGlobal.appHelper.trackSearch(URLEncoder.encode(query, "UTF-8"), "Trait", trait.name, "Click", URLEncoder.encode(query, "UTF-8"), position, 0, 1, "FAB");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BlenderActivity.setRelatedSearches(activity, new ArrayList());

        source = activity.referrer;

        // The counter reads 0 when unset, so the first tap stores 1 and each later tap adds one.
        PreferenceHelper.savePreferenceBoolean(PreferenceManager.getDefaultSharedPreferences(context), " SHOW_GRIDVIEW_HEADER", false);
        PreferenceHelper.savePreferenceInt(PreferenceManager.getDefaultSharedPreferences(context), "SHOW_GRIDVIEW_HEADER_AGAIN",
                PreferenceManager.getDefaultSharedPreferences(context).getInt("SHOW_GRIDVIEW_HEADER_AGAIN", 0) + 1);

        BlenderActivity.setSavedSearchId(activity, null);

        // Three game-related referrers fold into the games blender referrer and two app-related
        // ones into the apps blender referrer. Matching ignores case.
        if (activity.referrer.equalsIgnoreCase("fetchplus_checkerboard_games") || activity.referrer.equalsIgnoreCase("fetchplus_blender_topgames") || activity.referrer.equalsIgnoreCase("fetchplus_blender_advanced")) {
            source = "fetchplus_blender";
            activity.referrer = "fetchplus_blender";
        }
        if (activity.referrer.equalsIgnoreCase("fetchplus_checkerboard_apps") || activity.referrer.equalsIgnoreCase("fetchplus_blender_topapps")) {
            source = "fetchplus_appsblender";
            activity.referrer = "fetchplus_appsblender";
        }
        // Only a trait not yet selected triggers a new search. A repeated tap on the same trait
        // only re-sends the analytics events.
        if (!BlenderActivity.getSelectedIds(activity).contains(trait.id)) {
            activity.selectNames.add(trait.name);
            BlenderActivity.getSelectedIds(activity).add(Long.valueOf(trait.id));
            BlenderActivity.getTraitNames(activity).add(trait.name);
            // The chosen trait leaves the list before the loop, so only the other suggestions have
            // their ids added, each at most once.
            traits.remove(trait);
            for (GenomeTrait otherTrait : (ArrayList<GenomeTrait>) traits) {
                if (!BlenderActivity.getSelectedTraitIds(activity).contains(otherTrait.id))
                    BlenderActivity.getSelectedTraitIds(activity).add(Long.valueOf(otherTrait.id));
            }
            BlenderActivity.refreshSearch(activity, true, trait.name);
        }
        activity.referrer = "fetchplus_searchresults_editsearch_fab_addtrait";
        // All selected trait names are joined with commas: Puzzle and Casual give "Puzzle,Casual",
        // and an empty list gives an empty string.
        String traitList = (new StringBuilder()).append("").append(TextUtils.join(",", BlenderActivity.getTraitNames(activity))).toString();
        AnalyticsTracker.sendEvent(activity, source, "Suggested Pill Selected Traitlist in NewBlender", traitList, Long.valueOf(0L));
        AnalyticsTracker.sendEvent(activity, source, "Suggest Pill Selected in New Blender", trait.name, Long.valueOf(0L));
    }
}
