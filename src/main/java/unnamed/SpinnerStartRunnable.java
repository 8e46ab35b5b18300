/*
 * Starts the first spinner's frame animation; unlike FooterSpinnerRunnable it does not restore a
 * missing background, so firstSpinner must already hold an AnimationDrawable.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

/**
 * Begins loading spinner
 */
class SpinnerStartRunnable implements Runnable {

    final HomeFeedFragment feedFragment;

    SpinnerStartRunnable(HomeFeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void run() {
        feedFragment.spinnerDrawable = (AnimationDrawable) feedFragment.firstSpinner.getBackground();
        feedFragment.spinnerDrawable.start();
    }
}
