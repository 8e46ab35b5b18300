/*
 * Handles a failed playlist-delete request: it reports and logs the error, swaps the spinner back
 * for the like button, and toasts a failure message.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.soldenor.android.bestapps.R;

class PlaylistDeleteErrorCallback implements Response.ErrorListener {
    final FeedAdapter feed;
    final ProgressBar progressBar;
    final ImageButton likeButton;

    PlaylistDeleteErrorCallback(FeedAdapter feed, ProgressBar bar, ImageButton button) {
        this.feed = feed;
        progressBar = bar;
        likeButton = button;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AnalyticsTracker.sendExceptionReport(feed.activity, "Error deleting playlist", error, true);
        Log.e("Facer", "AsyncUserPlayListDelete/", error);
        // Only visibility is restored; the button keeps the icon it had before the unfollow
        // attempt.
        progressBar.setVisibility(View.GONE);
        likeButton.setVisibility(View.VISIBLE);
        Toast.makeText(feed.getContext(), R.string.like_success_fail, 1).show();
    }
}
