/*
 * Runnable that takes the background of the activity's spinner image as an AnimationDrawable,
 * stores it in the activity's fetchAnimation field and starts it.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

import com.soldenor.android.BlenderActivity;

public class AnimationStarter implements Runnable {

    final BlenderActivity activity;

    public AnimationStarter(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Any exception from the cast or from start is caught and ignored, so a background
            // that is not an AnimationDrawable leaves fetchAnimation unassigned.
            activity.fetchAnimation = (AnimationDrawable) activity.spinnerImage.getBackground();
            activity.fetchAnimation.start();
        } catch (Exception e) {

        }
    }
}
