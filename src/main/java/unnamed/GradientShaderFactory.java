/*
 * Builds a five-color vertical gradient shader for a floating action button's shape, rebuilt each
 * time the shape's size changes.
 */
package unnamed;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

import com.soldenor.android.bestapps.components.fab.FloatingActionButton;

public class GradientShaderFactory extends ShapeDrawable.ShaderFactory {

	final FloatingActionButton button;
	final int color1;
	final int color2;
	final int color3;
	final int color4;
	final int color5;
	
    public GradientShaderFactory(FloatingActionButton button, int color1, int color2, int color3, int color4, int color5) {
		super();
		this.button = button;
		this.color1 = color1;
		this.color2 = color2;
		this.color3 = color3;
		this.color4 = color4;
		this.color5 = color5;
	}

	@Override
    public Shader resize(int width, int height) {
        // The gradient runs top to bottom along the horizontal center with stops at 0, 20, 50, 80
        // and 100 percent of the height; e.g. at height 100 the middle color lands at y 50, and
        // CLAMP extends the end colors past the edges.
        return new LinearGradient(width / 2, 0, width / 2, height,
            new int[] {
            		color1,
            		color2,
            		color3,
            		color4,
            		color5
            },
            new float[] { 0, 0.2f, 0.5f, 0.8f, 1 }, Shader.TileMode.CLAMP);
    }
}
