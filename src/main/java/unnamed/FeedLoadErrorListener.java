/*
 * Error listener that LikeClickListener attaches to the playlist save request: it reports the
 * error, hides the spinner, puts back the gray unliked icon and shows a failure toast.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.soldenor.android.bestapps.R;

class FeedLoadErrorListener implements Response.ErrorListener {
    final BlenderViewHolder owner;

    FeedLoadErrorListener(BlenderViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AnalyticsTracker.sendExceptionReport(owner.activity, "Error loading home feed results", error, true);
        Log.e("facer", "AsyncFeedLoader/", error);
        owner.likeProgress.setVisibility(View.GONE);
        owner.likeIcon.setVisibility(View.VISIBLE);
        // Gray, because the save did not go through and the category stays unliked.
        owner.likeIcon.setImageResource(R.drawable.ic_like_gray);
        Toast.makeText(owner.activity, R.string.like_success_fail,
                Toast.LENGTH_LONG).show();
    }
}
