/*
 * Finishes a like toggle once the favorite request returns. It stops the glow and shows the like
 * icon in red for a result of 1 or gray otherwise, then logs a like or unlike event. A null result
 * leaves the glow running and the icon hidden.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;

class LikeResultCallback2 implements ResultCallback {

    final AppRowHolder holder;
    final App app;

    LikeResultCallback2(AppRowHolder holder, App app) {
        this.holder = holder;
        this.app = app;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        if (result != null) {
            holder.stopGlow();
            int drawable;
            // The result must be an Integer; resultCode is not consulted.
            int stared = (Integer) result;
            if (stared == 1) {
                drawable = R.drawable.ic_like_red;
            } else {
                drawable = R.drawable.ic_like_gray;
            }

            if (stared == 1) {
                AnalyticsTracker.sendEvent(holder.adapter.context, "fetchplus_like_myapps", "Like App Clicked", app.getTitle(), 0L);
            } else {
                AnalyticsTracker.sendEvent(holder.adapter.context, "fetchplus_like_myapps", "Unlike App Clicked", app.getTitle(), 0L);
            }

            if (holder.likeIcon != null) {
                holder.likeIcon.setVisibility(View.VISIBLE);
                holder.likeIcon.setImageResource(drawable);
            }
        }
    }
}
