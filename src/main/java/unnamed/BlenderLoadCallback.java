/*
 * Tracks pagination loads for the blender screen. Start shows the pagination spinner directly,
 * while finish and message post their UI changes to the activity's UI thread through two
 * runnables. Progress is only stored, for getProgress to return.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.BlenderActivity;

public class BlenderLoadCallback implements StatusListener {
    int progress;
    final BlenderActivity activity;

    public BlenderLoadCallback(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.paginationProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(new HideProgressRunnable(this));
    }

    @Override
    public void onMessage(String s) {
        activity.runOnUiThread(new ShowEmptyStateRunnable(this));
    }

    @Override
    public void onProgress(int i) {
        progress = i;
    }

    @Override
    public int getProgress() {
        return progress;
    }
}
