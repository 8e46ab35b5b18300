package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.soldenor.android.BlenderActivity;

/**
 * Ends the follow button's glow: the glow is hidden and the button shown again.
 */
public class FollowFadeAnimationListener implements Animation.AnimationListener {

    final BlenderActivity activity;
    /**
     * True for the hint glow after the overlay closes, false for the glow while a follow request
     * runs.
     */
    final boolean fade;

    public FollowFadeAnimationListener(BlenderActivity activity, boolean fade) {
        this.activity = activity;
        this.fade = fade;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.followBtnGlow.setVisibility(View.GONE);
        activity.followBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
