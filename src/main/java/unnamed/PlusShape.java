/*
 * Draws a plus sign as two filled rectangles, one horizontal and one vertical, each 2 * halfSize
 * thick and centered on center.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

import com.soldenor.android.bestapps.components.fab.AddActionButton;

public class PlusShape extends Shape {
	final AddActionButton owner;
    final float left;
    final float halfSize;
    final float center;
    final float right;

    public PlusShape(AddActionButton owner, float left, float center, float halfSize, float right) {
        this.owner = owner;
        this.left = left;
        this.center = center;
        this.halfSize = halfSize;
        this.right = right;
    }

    @Override public void draw(Canvas canvas, Paint paint) {
        // Arguments are left, top, right, bottom; e.g. left 2, center 10, halfSize 1, right 20
        // give a bar from x 2 to 18 between y 9 and 11, and the second call draws the same bar
        // turned upright.
        canvas.drawRect(left, center - halfSize, right - left, center + halfSize, paint);
        canvas.drawRect(center - halfSize, left, center + halfSize, right - left, paint);
    }
}
