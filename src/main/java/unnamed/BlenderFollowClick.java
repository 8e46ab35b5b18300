/*
 * Handles a tap on the follow button of the first row of a feed card, the row that FeedViewHolder
 * fills with the selection's secondary category. It shows that row's spinner in place of its
 * button and logs a follow event. It then builds a save-playlist request of type "blender" from
 * the card's name, URL and description and runs it through the request manager. It shares its
 * whole flow with the second-row handler. The differences are the "like" button and spinner on the
 * adapter, the type string and the icon parameter.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.model.SearchOptions;

import java.util.HashMap;

class BlenderFollowClick implements View.OnClickListener {
    final FeedViewHolder holder;
    final CategoryCard playlist;

    /**
     * Holder and card are captured at bind time; the adapter's button and spinner are looked up
     * only when the tap happens.
     */
    BlenderFollowClick(FeedViewHolder holder, CategoryCard playlist) {
        this.holder = holder;
        this.playlist = playlist;
    }

    @Override
    public void onClick(View view) {
        // These adapter fields are reassigned whenever a holder binds, so they point at the views
        // of the most recently bound card.
        holder.owner.likeProgress.setVisibility(View.VISIBLE);
        holder.owner.likeButton.setVisibility(View.GONE);
        AnalyticsTracker.sendEvent(holder.context, "fetchplus_follow_feed_card", "Feed card followed", playlist.getCategoryName(), 0L);

        // A fresh options object per tap keeps one click's filters from leaking into the next.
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
        // An empty category name is turned into a missing "q" parameter instead of a blank one.
        if ("".equals(options.query)) {
            options.query = null;
        }
        if ("".equals(options.type)) {
            options.type = null;
        }
        if ("".equals(options.subCatId)) {
            options.subCatId = null;
        }

        // The pairs are key, value, key, value; "psType" set to "blender" is what marks this
        // follow as coming from the first row.
        HashMap<String, String> params = RequestBuilder.buildParams(holder.owner.activity,
                new String[]{"psType", "blender", "psSourceId", null,
                        "nodeIds", options.nodeIds, "notNodeIds", options.notNodeIds, "cat", options.category, "q", options.query, "sub", options.subCat ? "1" : "0", "type", options.type, "psName", playlist.getUrl(),
                        "psDescription", playlist.getDescription(), "psNotification", "true", "psIconUrl", "http://cdn.example/icons/foll_rec_topgames.png", "pName", options.publisherName, "subCatId", options.subCatId,
                        "allNodes", String.valueOf(options.allNodes), "paid", options.paid, "maxDollars", options.maxDollars, "minRating", options.minRating,
                        "minDownloads", options.minDownloads, "maxDownloads", options.maxDownloads, "sortFilter", options.sortFilter, "referrer", "fetchplus_we_recommend_follow", "minEditors", options.minEditors});

        Logger.debug("Create user playlist call %s", RequestBuilder.buildUrl(holder.owner.activity, params, "/api/json/feed/savePlaylist", false));

        PlaylistRequest request = new PlaylistRequest(holder.owner.activity, RequestBuilder.buildUrl(holder.owner.activity, "/api/json/feed/savePlaylist"),
                holder.owner.createSponsorErrorListener(), params, null);

        // "blender" and the card's description and URL are repeated here so the save listener
        // records the same values the request sent.
        request.setListener(PlaylistRequest.createSaveListener(holder.owner.activity, playlist.getDescription(), playlist.getUrl(), "blender", true,
                holder.owner.createMoreResultListener(holder.owner.likeButton, holder.owner.likeProgress), AppIntents.getCallback(), request.isActive()));

        // The request is queued off the UI thread; its listeners later restore the button and
        // spinner passed above.
        RequestManager.getInstance(holder.owner.activity)
                .runInBackground((Runnable) request);
    }
}
