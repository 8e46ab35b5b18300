/*
 * Finishes a like or unlike request for a feed card: on a non-null result it stops the glow
 * animation, logs an analytics event and shows the like icon again, on when the result is 1 and
 * off for any other value.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;

class LikeResultCallback implements ResultCallback {
    final App app;
    final FeedViewHolder2 holder;

    LikeResultCallback(FeedViewHolder2 holder, App app) {
        this.holder = holder;
        this.app = app;
    }

    @Override
    public void onResult(int tag, Object result) {
        // A null result leaves the glow running and the like icon hidden.
        if (result != null) {
            holder.clearLikeGlow();
            int resId = 0;
            // result must be an Integer; any other type throws ClassCastException here.
            int like = (Integer) result;

            if (like == 1) {
                resId = R.drawable.fc_like_on;
            } else {
                resId = R.drawable.fc_like_off;
            }

            String eventText = like == 1 ? "FeedCard Liked" : "FeedCard Unliked";
            if (like == 1)
                AnalyticsTracker.sendEvent(holder.context, "fetchplus_feed", eventText,
                        app.getTitle(), 0L);
            else
                AnalyticsTracker.sendEvent(holder.context, "fetchplus_feed", eventText,
                        app.getTitle(), 0L);

            if (holder.likeButton != null) {
                holder.likeButton.setVisibility(View.VISIBLE);
                holder.likeButton.setImageResource(resId);
            }
        }
    }
}
