/*
 * Add button for a floating action menu that takes its colors from the menu and spins its icon as
 * the menu opens or closes. getIconDrawable wraps the parent's icon in a RotatingDrawable, hands
 * it to the menu, and registers a 0 to 135 degree animator with the menu's expand set and a 135 to
 * 0 degree one with its collapse set, both with an overshoot interpolator. At 135 degrees a plus
 * icon is turned three-eighths of a full turn.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.OvershootInterpolator;

import com.soldenor.android.bestapps.components.fab.AddActionButton;
import com.soldenor.android.bestapps.components.fab.FloatingActionsMenu;

public class RotatingIconHelper extends AddActionButton {
	
	final FloatingActionsMenu menu;

	public RotatingIconHelper(FloatingActionsMenu menu, Context context) {
		super(context);
		this.menu = menu;
	}

	@Override
    protected void applyColors() {
        // The four fields are copied from the menu before super.applyColors() runs, so that call
        // sees the menu's values.
        plusColor = FloatingActionsMenu.getAddButtonPlusColor(menu);
        colorNormal = FloatingActionsMenu.getAddButtonColorNormal(menu);
        colorPressed = FloatingActionsMenu.getAddButtonColorPressed(menu);
        strokeVisible = FloatingActionsMenu.getAddButtonStrokeVisible(menu);
        super.applyColors();
    }
	
	@Override
    protected Drawable getIconDrawable() {
        // Each call builds a new drawable, replaces the one stored on the menu and adds two more
        // animators to the menu's sets.
        final RotatingDrawable rotatingDrawable = new RotatingDrawable(super.getIconDrawable());
        FloatingActionsMenu.setRotatingDrawable(menu, rotatingDrawable);

        final OvershootInterpolator interpolator = new OvershootInterpolator();

        final ObjectAnimator collapseAnimator =
                ObjectAnimator.ofFloat(rotatingDrawable, "rotation", 135f, 0f);
        final ObjectAnimator expandAnimator =
                ObjectAnimator.ofFloat(rotatingDrawable, "rotation", 0f, 135f);

        collapseAnimator.setInterpolator(interpolator);
        expandAnimator.setInterpolator(interpolator);

        FloatingActionsMenu.getExpandAnimation(menu).play(expandAnimator);
        FloatingActionsMenu.getCollapseAnimation(menu).play(collapseAnimator);

        return rotatingDrawable;
   }
}
