package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * A continuously animated series of colored line segments laid out
 * along the horizontal center of the bounds.
 */
public class AnimatedLinesDrawable extends Drawable implements Animatable {

    // The number of segments to display
    int segmentCount;
    // How wide the gaps between segments are
    private int gapLength;
    // How quickly the segments animate
    float speed;
    // Whether the drawing is flipped horizontally
    private boolean mirrored;
    // Whether each segment is drawn on both the left and right
    // sides of the rectangle
    private boolean symmetric;
    // Colors to use in the segments
    private int[] colors;
    // The interpolator which determines how the segments
    // are spaced
    private Interpolator interpolator;

    // Runnable that advances the animation each frame
    final Runnable frameTicker = new FrameTickRunnable(this);

    /**
     * Set by FrameTickRunnable when phase wraps, and consumed on the next draw.
     */
    boolean colorShiftPending;
    /**
     * Offset of the segments as a fraction of the span. It grows up to 1 / segmentCount before
     * FrameTickRunnable resets it.
     */
    float phase;

    private Paint paint;
    private Rect bounds;
    private boolean running = false;

    private int colorIndex;

    /**
     * colors must be non-empty and segmentCount positive, because the segment fraction is 1 /
     * segmentCount and colors are indexed by wrapping counters.
     */
    AnimatedLinesDrawable(Interpolator interpolator, int segmentCount, int gapLength,
                          int[] colors, int strokeWidth, float speed, boolean mirrored, boolean symmetric) {
        this.interpolator = interpolator;
        this.segmentCount = segmentCount;
        this.gapLength = gapLength;
        this.speed = speed;
        this.mirrored = mirrored;
        this.colors = colors;
        colorIndex = 0;
        this.symmetric = symmetric;
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(false);
        paint.setAntiAlias(false);
    }

    @Override
    public void draw(Canvas canvas) {
        bounds = getBounds();
        // Clipped so segments running past the span are cut off at the edge.
        canvas.clipRect(bounds);
        int width = bounds.width();
        if (mirrored) {
            // Flip the X axis so the segments run from right to left
            canvas.translate(width, 0);
            canvas.scale(-1, 1);
        }

        drawSegments(canvas);
    }

    private void drawSegments(Canvas canvas) {
        int width = bounds.width();
        if (symmetric) {
            // In symmetric mode each line is drawn once per side, so only half the width is laid
            // out.
            width /= 2;
        }

        // Total length over which the segments are spread
        int length = gapLength + width + segmentCount;

        // Vertical center line of the segments
        final int y = bounds.centerY();

        // e.g. segmentCount 4 gives 0.25 of the span per segment.
        final float segment = 1.0f / segmentCount;

        if (colorShiftPending) {
            // A full segment has scrolled past, so shift the
            // starting color back by one.
            colorIndex = previousColorIndex(colorIndex);
            colorShiftPending = false;
        }

        // Each frame starts from colorIndex, so stepping it back when phase wraps keeps colors
        // attached to the moving segments.
        int currentColorIndex = colorIndex;
        float segmentStart = 0.0f;
        // Runs segmentCount + 1 times so the segment entering at the start is drawn while phase is
        // above 0.
        for (int i = 0; i <= segmentCount; ++i) {
            // Shift each line over so that we get a smooth animation of movement
            float segmentEnd = i * segment + phase;
            float segmentEndCurrent = Math.max(0.0f, segmentEnd - segment);

            final float t1 = interpolator.getInterpolation(segmentEndCurrent);
            // Both ends are clamped to [0, 1] before interpolation, so the first and last segments
            // can be partial.
            final float t2 = interpolator.getInterpolation(Math.min(segmentEnd, 1.0f));

            // Width of this segment from the interpolated positions
            float segmentWidth = (int)(Math.abs(t2 - t1) * length);

            // e.g. segmentWidth 10 with gapLength 4 leaves 6 px of line and a 4 px gap. A segment
            // no wider than the gap draws no line.
            float dt = 0;
            if (segmentWidth + segmentEndCurrent < length) {
                // Only leave a gap while the segment lies within the length
                dt = Math.min(segmentWidth, gapLength);
            }

            // Shrink the segment to give spacing between stops
            float lineEnd = segmentStart + (segmentWidth > dt ? segmentWidth - dt : 0);

            if (lineEnd > segmentStart) {
                // Both ends are capped at width, while segmentStart still advances by the full
                // line and gap.
                drawSegment(canvas, width, Math.min(width, segmentStart), y,
                        Math.min(width, lineEnd), y, currentColorIndex);
            }

            segmentStart = lineEnd + dt;

            currentColorIndex = nextColorIndex(currentColorIndex);
        }
    }

    private void drawSegment(Canvas canvas, int width, float x1, float y1, float x2, float y2, int currentColorIndex) {
        paint.setColor(colors[currentColorIndex]);
        if (!symmetric) {
            canvas.drawLine(x1, y1, x2, y2, paint);
        } else {
            // Draw the same line on both sides of the image, mirrored
            if (mirrored) {
                // The canvas is already flipped here, so the two copies sit on either side of x =
                // width, the center of the full bounds.
                canvas.drawLine(width + x1, y1, width + x2, y2, paint);
                canvas.drawLine(width - x1, y1, width - x2, y2, paint);
            } else {
                canvas.drawLine(x1, y1, x2, y2, paint);
                // The second copy is reflected about the center, so x maps to 2 × width − x.
                canvas.drawLine(2 * width - x1, y1, 2 * width - x2, y2, paint);
            }
        }

        canvas.save();
    }

    /**
     * Wraps to the first color after the last.
     */
    private int nextColorIndex(int currentColorIndex) {
        currentColorIndex += 1;
        if (currentColorIndex >= colors.length) {
            currentColorIndex = 0;
        }
        return currentColorIndex;
    }

    private int previousColorIndex(int currentColorIndex) {
        currentColorIndex -= 1;
        if (currentColorIndex < 0) {
            currentColorIndex = colors.length - 1;
        }
        return currentColorIndex;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as transparent regardless of colors or alpha.
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public void start() {
        if (!isRunning()) {
            // First tick about 16 ms ahead, roughly 60 frames per second.
            scheduleSelf(frameTicker, SystemClock.uptimeMillis() + 16);
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        if (isRunning()) {
            running = false;
            unscheduleSelf(frameTicker);
        }
    }

    @Override
    public void scheduleSelf(Runnable what, long when) {
        // Every reschedule, including each tick, marks the drawable running; stop clears the flag
        // and unschedules.
        running = true;
        super.scheduleSelf(what, when);
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
