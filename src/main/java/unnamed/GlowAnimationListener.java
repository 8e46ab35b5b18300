package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * The like glow repeats until stopGlow clears it; once it ends the glow is hidden again.
 */
class GlowAnimationListener implements Animation.AnimationListener {

    final AppRowHolder holder;

    GlowAnimationListener(AppRowHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.likeGlow.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
