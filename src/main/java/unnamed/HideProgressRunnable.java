/*
 * Posted to the UI thread when a pagination load finishes; it hides the activity's pagination
 * progress view.
 */
package unnamed;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final BlenderLoadCallback callback;

    HideProgressRunnable(BlenderLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.paginationProgress.setVisibility(View.GONE);
    }
}
