package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.soldenor.android.DetailsActivity;

/**
 * Ends two animations: the feed's fade-in (HomeFeedFragment), after which the list or grid drops
 * the finished animation, and the wish-star glow (DetailsActivity), after which the glow is hidden
 * and the star shown again.
 */
public class AnimationEndListener implements Animation.AnimationListener {

    final HomeFeedFragment feedFragment;
    final DetailsActivity activity;

    public AnimationEndListener(HomeFeedFragment feedFragment) {
        this.feedFragment = feedFragment;
        this.activity = null;
    }

    /**
     * needsAnim is true for the hint glow that ends by itself after the details load, false for the
     * glow that runs until a star request answers or fails; both end the same way.
     */
    public AnimationEndListener(DetailsActivity activity, boolean needsAnim) {
        this.feedFragment = null;
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (feedFragment != null) {
            if (feedFragment.feedList != null) {
                feedFragment.feedList.clearAnimation();
            }
            if (feedFragment.feedGrid != null) {
                feedFragment.feedGrid.clearAnimation();
            }
        } else if (activity != null) {
            // The views are static and belong to the latest menu, so either may be gone.
            if (DetailsActivity.wishStarGlow != null) {
                DetailsActivity.wishStarGlow.setVisibility(View.GONE);
            }
            if (DetailsActivity.wishStarButton != null) {
                DetailsActivity.wishStarButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
