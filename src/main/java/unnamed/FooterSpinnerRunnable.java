/*
 * Starts the footer spinner's frame animation and stores it in the fragment's spinnerDrawable
 * field, which SpinnerStartRunnable also writes.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

import com.soldenor.android.bestapps.R;

/**
 * Starts the footer spinner animation
 */
class FooterSpinnerRunnable implements Runnable {

    final FooterLoadingController controller;

    FooterSpinnerRunnable(FooterLoadingController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if(controller.feedFragment.footerSpinner.getBackground() == null) {
            controller.feedFragment.footerSpinner.setBackgroundResource(R.drawable.fetch_spin_animation_old);
        }
        // The background must be an AnimationDrawable or this cast throws ClassCastException; the
        // check above restores it if it was cleared.
        controller.feedFragment.spinnerDrawable = (AnimationDrawable) controller.feedFragment.footerSpinner.getBackground();
        controller.feedFragment.spinnerDrawable.start();
    }

}
