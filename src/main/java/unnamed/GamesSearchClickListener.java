/*
 * Handles a tap on a result card from any category other than Search, Appsfinder and
 * Similarsearch, which bindApp treats as the games search page. It builds a FeedCard from the
 * captured options, app, result list and locale-formatted count. It fills in the card's name,
 * description and trait list, timestamps it one past FEEDCARD_TIMESTAMP and saves it to the
 * holder's preferences.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.SearchOptions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

class GamesSearchClickListener implements View.OnClickListener {
    final SearchCardHolder holder;
    final Activity activity;
    final String section;
    final SearchOptions searchOptions;
    final App app;
    final ArrayList apps;
    final long resultCount;
    final String trackingTag;
    final String appsFinderTag;

    GamesSearchClickListener(SearchCardHolder searchCardHolder, Activity activity, String section, SearchOptions searchOptions, App app, ArrayList apps, long resultCount, String trackingTag, String appsFinderTag) {
        this.holder = searchCardHolder;
        this.activity = activity;
        this.section = section;
        this.searchOptions = searchOptions;
        this.app = app;
        this.apps = apps;
        this.resultCount = resultCount;
        this.trackingTag = trackingTag;
        this.appsFinderTag = appsFinderTag;
    }

    @Override
    public void onClick(View view) {
        FeedCard feedCard = new FeedCard(this.activity, this.section, this.searchOptions, this.app, this.apps, NumberFormat.getNumberInstance(Locale.getDefault()).format(this.resultCount), this.trackingTag);
        feedCard.playlistName = "";
        // The template's playlist name wins, then the traits formatted with appsFinderTag;
        // otherwise the empty string assigned above stays.
        if (this.searchOptions.templateId != null) {
            feedCard.playlistName = this.searchOptions.playlistName;
        } else if (this.searchOptions.getTraitList().length() > 0) {
            feedCard.playlistName = FeedCard.formatTraits(this.section, this.searchOptions, this.appsFinderTag);
        }
        // Unlike the apps-finder path, the description uses the raw trait list rather than the
        // name, for example "Games with X", which becomes "Free Games with X" when paid is
        // "false".
        feedCard.playlistDescription = "Games with " + this.searchOptions.getTraitList();
        if ("false".equalsIgnoreCase(this.searchOptions.paid)) {
            feedCard.playlistDescription = "Free " + feedCard.playlistDescription;
        }
        // The trait list is formatted with a null tag, separately from the name, which used
        // appsFinderTag.
        feedCard.traitList = FeedCard.formatTraits(this.section, this.searchOptions, null);
        feedCard.timestamp = PreferenceHelper.getPreferenceLong(this.holder.prefs, "FEEDCARD_TIMESTAMP", 0L) + 1L;
        feedCard.saveToPreferences(this.holder.prefs, this.activity);
    }
}
