/*
 * Posted to the UI thread when the pagination callback receives a message; it replaces the results
 * with the lost-connection view.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.BlenderActivity;

class ShowEmptyStateRunnable implements Runnable {
    final BlenderLoadCallback callback;

    ShowEmptyStateRunnable(BlenderLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The pagination spinner is hidden first, even when there is no lost-connection view and
        // the rest is skipped.
        callback.activity.paginationProgress.setVisibility(View.GONE);
        if (callback.activity.lostConn == null) {
            return;
        }
        if (callback.activity.adapter != null) {
            callback.activity.adapter.clearApps();
        }
        callback.activity.shakeImage.setAnimation(null);
        callback.activity.shakeImage.setVisibility(View.GONE);
        callback.activity.spinnerImage.setVisibility(View.GONE);
        callback.activity.lostConn.setVisibility(View.VISIBLE);
        // The fun-fact text is picked with a random index from the activity's shared static
        // generator, so it varies with each failure.
        callback.activity.funFactText.setText(ResourceStrings.getFffString(BlenderActivity.random.nextInt(39), callback.activity));
    }
}
