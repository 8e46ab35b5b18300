/*
 * Runnable that DetailsNotifRunnable posts after a delay; it starts the details activity's
 * repeating wish glow fade, passing true.
 */
package unnamed;

import com.soldenor.android.bestapps.R;

class DelayedFadeRunnable implements Runnable {

    final DetailsNotifRunnable parent;

    DelayedFadeRunnable(DetailsNotifRunnable parent) {
        this.parent = parent;
    }

    public void run() {
        parent.activity.animateWishGlow(R.anim.fade_repeat, true);
    }
}
