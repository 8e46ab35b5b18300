package unnamed;

import android.os.SystemClock;

class FrameTickRunnable implements Runnable {
    final AnimatedLinesDrawable drawable;

    FrameTickRunnable(AnimatedLinesDrawable drawable) {
        this.drawable = drawable;
    }

    public void run() {
        // e.g. speed 1 and segmentCount 4 step 0.01 per frame and reach 0.25 after about 25
        // frames, roughly 400 ms.
        drawable.phase += 0.01f * drawable.speed;
        if (drawable.phase >= 1.0f / drawable.segmentCount) {
            // The currently visible segments shift by one
            // in this frame, so we change the color now.
            drawable.colorShiftPending = true;
            // Reset to 0 rather than reduced, so any overshoot is dropped.
            drawable.phase = 0.0f;
        }
        // Keeps rescheduling itself until stop unschedules it.
        drawable.scheduleSelf(drawable.frameTicker, SystemClock.uptimeMillis() + 16);
        drawable.invalidateSelf();
    }
}
