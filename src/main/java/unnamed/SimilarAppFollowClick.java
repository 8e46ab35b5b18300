/*
 * Handles a tap on the follow button of the third row of a feed card, the "similar to" row built
 * from one app. It shows the row's spinner, logs a follow event and builds a save-playlist request
 * of type "similar_app". The request's query, name and description are all the "similar to" string
 * plus the app title, and the package name is sent as the publisher. The request is then queued in
 * the background. The button and spinner come from the shared adapter's "more" fields, which the
 * holder sets on bind.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.SearchOptions;

import java.util.HashMap;

class SimilarAppFollowClick implements View.OnClickListener {
    final FeedViewHolder holder;
    final App app;

    /**
     * The app is kept so its title and package name can be read at tap time.
     */
    SimilarAppFollowClick(FeedViewHolder holder, App app) {
        this.holder = holder;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        holder.owner.moreProgress.setVisibility(View.VISIBLE);
        holder.owner.moreButton.setVisibility(View.GONE);

        // The analytics label is "similar_to_" plus the title, the same label the holder sends for
        // a row that is already followed.
        AnalyticsTracker.sendEvent(holder.context, "fetchplus_follow_feed_card", "Feed card followed", "similar_to_" + app.getTitle(), 0L);

        SearchOptions options = new SearchOptions();
        // The app's package name is sent as the "pName" parameter.
        options.publisherName = app.getPackageName();
        // For a title "Maps" the query becomes the localized "similar to" prefix followed by
        // "Maps"; it is empty only if both parts are.
        options.query = holder.context.getResources().getString(R.string.blender_similar_to) + app.getTitle();
        // subCat is forced false, so "sub" is always sent as "0" for this row.
        options.subCat = false;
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
        if ("".equals(options.query)) {
            options.query = null;
        }
        if ("".equals(options.type)) {
            options.type = null;
        }
        if ("".equals(options.subCatId)) {
            options.subCatId = null;
        }

        // Name and description are both the "similar to" string because FeedViewHolder checks for
        // an existing playlist by that exact string.
        HashMap<String, String> params = RequestBuilder.buildParams(holder.owner.activity,
                new String[]{"psType", "similar_app", "psSourceId", null,
                        "nodeIds", options.nodeIds, "notNodeIds", options.notNodeIds, "cat", options.category, "q", options.query, "sub", options.subCat ? "1" : "0", "type", options.type, "psName", holder.context.getResources().getString(R.string.blender_similar_to) + app.getTitle(),
                        "psDescription", holder.context.getResources().getString(R.string.blender_similar_to) + app.getTitle(), "psNotification", "true", "psIconUrl", "http://cdn.example/icons/foll_rec_amazing_graphics_lg.png",
                        "pName", options.publisherName, "subCatId", options.subCatId,
                        "allNodes", String.valueOf(options.allNodes), "paid", options.paid, "maxDollars", options.maxDollars, "minRating", options.minRating,
                        "minDownloads", options.minDownloads, "maxDownloads", options.maxDownloads, "sortFilter", options.sortFilter, "referrer", "fetchplus_we_recommend_follow", "minEditors", options.minEditors});

        // This URL with parameters is only logged; the request uses the bare endpoint.
        Logger.debug("Create user playlist call %s", RequestBuilder.buildUrl(holder.owner.activity, params, "/api/json/feed/savePlaylist", false));

        PlaylistRequest request = new PlaylistRequest(holder.owner.activity, RequestBuilder.buildUrl(holder.owner.activity, "/api/json/feed/savePlaylist"),
                holder.owner.createSponsorErrorListener(), params, null);

        // The same "similar to" string goes in as both name and description so the saved record
        // matches what the holder checks on the next bind.
        request.setListener(PlaylistRequest.createSaveListener(holder.owner.activity, holder.context.getResources().getString(R.string.blender_similar_to) + app.getTitle(),
                holder.context.getResources().getString(R.string.blender_similar_to) + app.getTitle(), "similar_app", true,
                holder.owner.createMoreResultListener(holder.owner.moreButton, holder.owner.moreProgress), AppIntents.getCallback(), request.isActive()));

        RequestManager.getInstance(holder.owner.activity)
                .runInBackground((Runnable) request);
    }
}
