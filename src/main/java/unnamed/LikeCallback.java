/*
 * Result callback for a like toggle, where a non-null result is an Integer status and 1 means
 * liked. It clears the glow animation and logs a liked or unliked analytics event with the app
 * title. It then sets the star button to the on or off drawable and re-enables the wish menu item.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.DetailsActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;

public class LikeCallback implements ResultCallback {

    final DetailsActivity activity;
    final App app;

    public LikeCallback(DetailsActivity activity, App app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public void onResult(int i, Object o) {
        if (o != null) {
            // A null result skips everything and leaves the views untouched; any status other than
            // 1, such as 0, is treated as unliked.
            int status = ((Integer) o).intValue();
            activity.clearGlowAnimation();

            int resLight = status == 1 ? R.drawable.ab_like_on : R.drawable.ab_like_off;

            if(status == 1)
            {
        		AnalyticsTracker.sendEvent(activity, "fetchplus_feed", "FeedCard Liked", app.getTitle(), (long)0);
            }
            else
            {
        		AnalyticsTracker.sendEvent(activity, "fetchplus_feed", "FeedCard Unliked", app.getTitle(), (long)0);
            }
            
            // wishStarButton is static and can be null, in which case only the image update is
            // skipped and the menu item is still re-enabled.
            if(DetailsActivity.wishStarButton != null)
            {
                DetailsActivity.wishStarButton.setVisibility(View.VISIBLE);

                DetailsActivity.wishStarButton.setImageResource(resLight);
            }
            activity.wishMenuItem.setEnabled(true);

        }
    }
}
