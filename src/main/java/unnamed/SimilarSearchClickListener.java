/*
 * Handles a tap on a Similarsearch result card. When a similar app was supplied, it builds a
 * FeedCard around that app and titles it with the apps or games "similar" string. The card is
 * described by the app's title plus any traits, timestamped one past FEEDCARD_TIMESTAMP and saved
 * to the holder's preferences. With a null similar app the click does nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.SearchOptions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

class SimilarSearchClickListener implements View.OnClickListener {
    final SearchCardHolder holder;
    final App similarApp;
    final String similarAppImgUrl;
    final Activity activity;
    final String section;
    final SearchOptions searchOptions;
    final ArrayList apps;
    final long resultCount;
    final String trackingTag;
    final App app;

    SimilarSearchClickListener(SearchCardHolder searchCardHolder, App similarApp, String similarAppImgUrl, Activity activity, String section, SearchOptions searchOptions, ArrayList apps, long resultCount, String trackingTag, App app) {
        this.holder = searchCardHolder;
        this.similarApp = similarApp;
        this.similarAppImgUrl = similarAppImgUrl;
        this.activity = activity;
        this.section = section;
        this.searchOptions = searchOptions;
        this.apps = apps;
        this.resultCount = resultCount;
        this.trackingTag = trackingTag;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        if (this.similarApp != null) {
            // A missing icon URL is filled from the image URL captured at bind time, which changes
            // the shared App object itself.
            if (this.similarApp.iconUrl == null) {
                this.similarApp.iconUrl = this.similarAppImgUrl;
            }
            FeedCard feedCard = new FeedCard(this.activity, this.section, this.searchOptions, this.similarApp, this.apps, NumberFormat.getNumberInstance(Locale.getDefault()).format(this.resultCount), this.trackingTag);
            // An appType of "APPLICATION" selects the apps string; any other value selects the
            // games string.
            int titleRes = "APPLICATION".equals(this.similarApp.appType) ? R.string.feed_apps_similar : R.string.feed_games_similar;
            feedCard.playlistName = this.holder.context.getResources().getString(titleRes, this.similarApp.title);
            feedCard.playlistDescription = this.similarApp.title;
            // With traits present, title "Foo" and trait list "X" give the description "Foo + X".
            if (!this.searchOptions.traits.isEmpty()) {
                feedCard.playlistDescription = feedCard.playlistDescription + " + " + this.searchOptions.getTraitList();
            }
            // The card's appType comes from the clicked result app, not from the similar app.
            feedCard.appType = this.app.appType;
            feedCard.traitList = FeedCard.formatTraits(this.section, this.searchOptions, null);
            feedCard.timestamp = PreferenceHelper.getPreferenceLong(this.holder.prefs, "FEEDCARD_TIMESTAMP", 0L) + 1L;
            feedCard.saveToPreferences(this.holder.prefs, this.activity);
        }
    }
}
