/*
 * Click handler for the like toggle of a BlenderViewHolder, which saves or deletes a playlist for
 * the holder's category. If no playlist with the category description is stored, it builds search
 * parameters from the category and sends a save request; otherwise it sends a delete request for
 * the stored playlist id. Each path shows the spinner first and stores its request and parameters
 * on the holder, whose listeners later restore the icon.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.model.SearchOptions;

class LikeClickListener implements View.OnClickListener {
    final BlenderViewHolder owner;

    LikeClickListener(BlenderViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the bound search had no category.
        if (owner.playlist != null) {
            if (!(PreferenceHelper.playlistExists(owner.activity, owner.playlist.getDescription()))) {
                owner.likeProgress.setVisibility(View.VISIBLE);
                owner.likeIcon.setVisibility(View.GONE);

                // Only the type, template id, query and sort filter come from the category; every
                // other option keeps whatever a new SearchOptions holds.
                SearchOptions options = new SearchOptions();
                options.type = owner.playlist.getType();
                options.templateId = String.valueOf(owner.playlist.getCategoryId());
                options.subCat = false;
                options.cacheable = true;

                options.includeAll = true;
                options.allNodes = false;

                options.query = owner.playlist.getCategoryName();

                if (owner.playlist.getSubtitle() != null) {
                    options.sortFilter = owner.playlist.getSubtitle();
                }

                //clear out all "" that are put in to api callers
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

                // No source id is sent, so psSourceId stays null.
                String psSourceId = null;

                String category = options.category;
                String type = options.type;
                String notNodes = options.notNodeIds;
                String nodes = options.nodeIds;

                // Keys and values alternate in the array; the category URL goes out as psName, its
                // description as psDescription and its label as psIconUrl, and the description is
                // also the name PreferenceHelper uses to find the playlist later.
                owner.playlistParams = RequestBuilder.buildParams(owner.activity,
                        new String[]{
                                "psType", owner.psType,
                                "psSourceId", psSourceId, "nodeIds", nodes,
                                "notNodeIds", notNodes, "cat", category, "q", options.query, "sub", options.subCat ? "1" : "0",
                                "type", type, "psName", owner.playlist.getUrl(), "psDescription", owner.playlist.getDescription(),
                                "psNotification", "true", "psIconUrl", owner.playlist.getLabel(), "pName", options.publisherName, "subCatId", options.subCatId,
                                "allNodes", String.valueOf(options.allNodes), "paid", options.paid, "maxDollars", options.maxDollars,
                                "minRating", options.minRating, "minDownloads", options.minDownloads, "maxDownloads", options.maxDownloads,
                                "sortFilter", options.sortFilter, "referrer", "fetchplus_we_recommend_follow",
                                "minEditors", options.minEditors});


                // Only logs the GET form of the call; the request itself goes to the bare
                // savePlaylist URL with the parameter map.
                Logger.debug("Create user playlist call %s", RequestBuilder.buildUrl(owner.activity, owner.playlistParams,
                        "/api/json/feed/savePlaylist", false));
                //Now asynchronously call the server to save this item
                owner.saveTask =
                        new PlaylistRequest(owner.activity, RequestBuilder.buildUrl(owner.activity, "/api/json/feed/savePlaylist"),
                                owner.createFeedErrorListener(), owner.playlistParams, null);
                // The success listener is set after construction because it takes
                // saveTask.isActive(); it gets the holder's like result listener, so the icon
                // turns red on success.
                owner.saveTask.setListener(PlaylistRequest.createSaveListener(owner.activity, owner.playlist.getDescription(),
                        owner.playlist.getUrl(), owner.psType, true, owner.createLikeResultListener(), AppIntents.getCallback(), owner.saveTask.isActive()));
                RequestManager.getInstance(owner.activity).runInBackground(owner.saveTask);
            } else {

                owner.likeIcon.setVisibility(View.GONE);
                owner.likeProgress.setVisibility(View.VISIBLE);
                AnalyticsTracker.sendEvent(owner.activity, "fetchplus_follow_feed_card", "Feed card unfollowed",
                        owner.playlist.getCategoryName(), 0L);


                // The playlist id is the one stored under the category description when it was
                // saved.
                owner.playlistParams = RequestBuilder.buildParams(owner.activity,
                        new String[]{
                                "psId", String.valueOf(PreferenceHelper.getPlaylistId(owner.activity,
                                owner.playlist.getDescription())), "referrer", "fetchplus_we_recommend_unfollow"});

                Logger.debug("User Playlist Delete call %s", RequestBuilder.buildUrl(owner.activity, owner.playlistParams,
                        "/api/json/feed/deletePlaylist", false));
                owner.deleteTask =
                        new AdIdIntegerRequest(owner.activity,
                                RequestBuilder.buildUrl(owner.activity, "/api/json/feed/deletePlaylist"), owner.createDeleteErrorListener(), owner.playlistParams, null);
                // The unlike listener gets the description to clear the stored playlist entries,
                // and the delete request's retry flag decides whether it turns the icon gray.
                owner.deleteTask.setListener(owner.createUnlikeListener(owner.playlist.getDescription(), owner.deleteTask.isRetryEnabled()));
                RequestManager.getInstance(owner.activity).runInBackground(owner.deleteTask);
            }
        }

    }
}
