/*
 * Wraps one drawable in a single-layer LayerDrawable and draws it rotated by a settable angle, in
 * degrees, about the center of its bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class RotatingDrawable extends LayerDrawable {

    private float rotation;

    public RotatingDrawable(Drawable drawable) {
        super(new Drawable[] { drawable });
    }

    /**
     * RotatingIconHelper's animators drive this through the property name "rotation";
     * invalidateSelf asks for a redraw at the new angle.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    @Override public void draw(Canvas canvas) {
        // save and restore keep the rotation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.rotate(rotation, getBounds().centerX(), getBounds().centerY());
        super.draw(canvas);
        canvas.restore();
    }
}
