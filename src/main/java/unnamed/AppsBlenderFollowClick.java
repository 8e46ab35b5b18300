/*
 * Handles a tap on the follow button of the second row of a feed card, the row that FeedViewHolder
 * fills with the selection's primary category. It swaps that row's button for its spinner and logs
 * an analytics event. It then turns the card's category name into a save-playlist request of type
 * "apps_blender" and queues it in the background. The button and spinner it toggles are read from
 * the shared adapter when the tap happens. They are also handed to the save listener, so it can
 * put them back when the call ends.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.model.SearchOptions;

import java.util.HashMap;

class AppsBlenderFollowClick implements View.OnClickListener {
    final FeedViewHolder holder;
    final CategoryCard playlist;

    /**
     * The card is kept so its name, URL and description can be read at tap time, not at bind time.
     */
    AppsBlenderFollowClick(FeedViewHolder holder, CategoryCard playlist) {
        this.holder = holder;
        this.playlist = playlist;
    }

    @Override
    public void onClick(View view) {
        // Hiding the button while the spinner shows stops a second tap from queueing a duplicate
        // save while the first one is still running.
        holder.owner.shareProgress.setVisibility(View.VISIBLE);
        holder.owner.shareButton.setVisibility(View.GONE);

        AnalyticsTracker.sendEvent(holder.context, "fetchplus_follow_feed_card", "Feed card followed", playlist.getCategoryName(), 0L);

        // Only the query and three flags are set here; every other option keeps whatever default
        // SearchOptions gives it and is sent as such.
        SearchOptions options = new SearchOptions();
        options.query = playlist.getCategoryName();
        options.cacheable = true;
        options.includeAll = true;
        options.allNodes = false;
        // Blank filters are sent as absent parameters
        if ("".equals(options.nodeIds)) {
            options.nodeIds = null;
        }
        if ("".equals(options.category)) {
            options.category = null;
        }
        // The query is the category name, so a card with an empty name sends no "q" parameter at
        // all rather than an empty one.
        if ("".equals(options.query)) {
            options.query = null;
        }
        if ("".equals(options.type)) {
            options.type = null;
        }
        if ("".equals(options.subCatId)) {
            options.subCatId = null;
        }

        // The array holds alternating keys and values. "sub" becomes "0" or "1" from the subCat
        // flag. "psName" carries the card URL and "psDescription" its description, the same pair
        // later given to the save listener.
        HashMap<String, String> params = RequestBuilder.buildParams(holder.owner.activity,
                new String[]{"psType", "apps_blender", "psSourceId", null,
                        "nodeIds", options.nodeIds, "notNodeIds", options.notNodeIds, "cat", options.category, "q", options.query, "sub", options.subCat ? "1" : "0", "type", options.type, "psName", playlist.getUrl(),
                        "psDescription", playlist.getDescription(), "psNotification", "true", "psIconUrl", "http://cdn.example/icons/foll_rec_topapps.png", "pName", options.publisherName, "subCatId", options.subCatId,
                        "allNodes", String.valueOf(options.allNodes), "paid", options.paid, "maxDollars", options.maxDollars, "minRating", options.minRating,
                        "minDownloads", options.minDownloads, "maxDownloads", options.maxDownloads, "sortFilter", options.sortFilter, "referrer", "fetchplus_we_recommend_follow", "minEditors", options.minEditors});

        // The URL with parameters is built only for the log; the request below uses the bare
        // endpoint and carries the parameters separately.
        Logger.debug("Create user playlist call %s", RequestBuilder.buildUrl(holder.owner.activity, params, "/api/json/feed/savePlaylist", false));

        PlaylistRequest request = new PlaylistRequest(holder.owner.activity, RequestBuilder.buildUrl(holder.owner.activity, "/api/json/feed/savePlaylist"),
                holder.owner.createSponsorErrorListener(), params, null);

        // The listener is attached after construction because one of its arguments,
        // request.isActive(), needs the request to exist.
        request.setListener(PlaylistRequest.createSaveListener(holder.owner.activity, playlist.getDescription(), playlist.getUrl(), "apps_blender", true,
                holder.owner.createMoreResultListener(holder.owner.shareButton, holder.owner.shareProgress), AppIntents.getCallback(), request.isActive()));

        RequestManager.getInstance(holder.owner.activity)
                .runInBackground((Runnable) request);
    }
}
