/*
 * Drawable for a thumbnail held in one of two forms. A decoded bitmap draws at the canvas origin
 * without scaling to the bounds. Raw image bytes draw nothing and report a size of 0. Alpha and
 * color filters are ignored, and opacity is always reported as translucent.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ThumbDrawable extends Drawable {

    /** Decoded image, null when only raw bytes are kept. */
    private final Bitmap bitmap;
    /** Raw image bytes, set when the image was not decoded. */
    private final byte[] rawBytes;

    /**
     * Width and height are taken from the bitmap by the bitmap constructor, and stay 0 when the
     * bitmap is null or only bytes are kept; they serve as both the intrinsic and the minimum
     * size.
     */
    int width;
    int height;

    public ThumbDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rawBytes = null;
        if (bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        }
    }

    public ThumbDrawable(byte[] src) {
        this.bitmap = null;
        this.rawBytes = src;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter cf) {}

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public int getMinimumWidth() {
        return this.width;
    }

    @Override
    public int getMinimumHeight() {
        return this.height;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
}
