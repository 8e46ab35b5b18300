package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the like glow of a feed card: when the glow stops (the star request answered or failed and
 * cleared it), the glow is hidden and the like icon shown again.
 */
class LikeAnimationListener implements Animation.AnimationListener {

    final FeedViewHolder2 holder;

    LikeAnimationListener(FeedViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.likeGlowView.setVisibility(View.GONE);
        holder.likeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
