/*
 * Handles a tap on an apps-finder search result card. It builds a FeedCard from the captured
 * search options, the clicked app, the result list and the result count formatted for the device
 * locale. It then gives the card a name and description, timestamps it one past the stored
 * FEEDCARD_TIMESTAMP and saves it to the holder's shared preferences. SearchCardHolder.bindApp
 * captures every input at bind time, when the category is Appsfinder in any case.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.SearchOptions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

class AppsFinderClickListener implements View.OnClickListener {
    final SearchCardHolder holder;
    final SearchOptions searchOptions;
    final String section;
    final String source;
    final Activity activity;
    final App app;
    final ArrayList apps;
    final long resultCount;
    final String trackingTag;

    AppsFinderClickListener(SearchCardHolder searchCardHolder, SearchOptions searchOptions, String section, String source, Activity activity, App app, ArrayList apps, long resultCount, String trackingTag) {
        this.holder = searchCardHolder;
        this.searchOptions = searchOptions;
        this.section = section;
        this.source = source;
        this.activity = activity;
        this.app = app;
        this.apps = apps;
        this.resultCount = resultCount;
        this.trackingTag = trackingTag;
    }

    @Override
    public void onClick(View view) {
        // The name comes from the template's playlist name when a template id is set, otherwise
        // from the formatted traits tagged with the source when the trait list is non-empty,
        // otherwise the empty string.
        String playlistName = this.searchOptions.templateId != null ? this.searchOptions.playlistName : this.searchOptions.getTraitList().length() > 0 ? FeedCard.formatTraits(this.section, this.searchOptions, this.source) : "";
        FeedCard feedCard = new FeedCard(this.activity, this.section, this.searchOptions, this.app, this.apps, NumberFormat.getNumberInstance(Locale.getDefault()).format(this.resultCount), this.trackingTag);
        feedCard.playlistName = playlistName;
        // The options' own playlist name is used only when the computed name is null.
        String description = "Apps with " + (feedCard.playlistName != null ? feedCard.playlistName : this.searchOptions.playlistName);
        // A paid value of "false" in any case marks a free-only search, so "Apps with X" becomes
        // "Free Apps with X".
        feedCard.playlistDescription = "false".equalsIgnoreCase(this.searchOptions.paid) ? "Free " + description : description;
        feedCard.serverFunctionCategory = "apps_blender";
        // With no stored value the default 0 gives a timestamp of 1, so each new card sorts after
        // the last stored value.
        feedCard.timestamp = PreferenceHelper.getPreferenceLong(this.holder.prefs, "FEEDCARD_TIMESTAMP", 0L) + 1L;
        feedCard.saveToPreferences(this.holder.prefs, this.activity);
    }
}
