/*
 * Handles a tap that unfollows a stored playlist. It hides the button, shows the spinner and logs
 * an unfollow event. It then sends a delete request with the playlist's stored id. The error
 * listener and the success listener built by the adapter both receive the same button and spinner,
 * so either outcome can restore them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.android.volley.Response;

import java.util.HashMap;

class UnfollowPlaylistClick implements View.OnClickListener {
    final FeedAdapter feed;
    final ImageButton unfollowButton;
    final ProgressBar progressBar;
    /**
     * The playlist name; it both labels the analytics event and looks up the stored playlist id.
     */
    final String playlistKey;

    UnfollowPlaylistClick(FeedAdapter feed, ImageButton button, ProgressBar bar, String key) {
        this.feed = feed;
        unfollowButton = button;
        progressBar = bar;
        playlistKey = key;
    }

    @Override
    public void onClick(View view) {
        unfollowButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        AnalyticsTracker.sendEvent(feed.activity, "fetchplus_follow_feed_card", "Feed card unfollowed", playlistKey, Long.valueOf(0L));
        // The id is looked up from preferences by name and sent as text in "psId".
        HashMap<String, String> localParams = RequestBuilder.buildParams(feed.activity, new String[]{"psId", String.valueOf(PreferenceHelper.getPlaylistId(feed.activity, playlistKey)), "referrer", "fetchplus_we_recommend_unfollow"});
        Logger.debug("User Playlist Delete call %s", RequestBuilder.buildUrl(feed.activity, localParams, "/api/json/feed/deletePlaylist", false));
        AdIdIntegerRequest request = new AdIdIntegerRequest(feed.activity, RequestBuilder.buildUrl(feed.activity,
                        "/api/json/feed/deletePlaylist"), feed.createMoreErrorListener(unfollowButton, progressBar),
                localParams, null);
        // The success listener is built after the request because it takes the request's retry
        // flag.
        Response.Listener<Integer> mResultListener = feed.createLikeListener(playlistKey, request.isRetryEnabled(), unfollowButton, progressBar);
        request.setListener(mResultListener);
        RequestManager.getInstance(feed.activity)
                .runInBackground((Runnable) request);
    }
}
