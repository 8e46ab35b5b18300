/*
 * Reacts to the end of the menu's animation by making the menu itself clickable, with a
 * CollapseClickListener so a tap on it collapses it, and by tinting its background a translucent
 * gray. The start, cancel and repeat callbacks do nothing.
 */
package unnamed;

import android.animation.Animator;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.components.fab.FloatingActionsMenu;

public class MenuAnimatorListener implements Animator.AnimatorListener {
	final FloatingActionsMenu menu;

	public MenuAnimatorListener(FloatingActionsMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationStart(Animator animation) {}

	@Override
	public void onAnimationEnd(Animator animation) {
	    menu.setClickable(true);
	    menu.setOnClickListener(new CollapseClickListener(this));
        menu.setBackgroundColor(menu.getResources().getColor(R.color.gray100_transparent_widget));
	}

	@Override
	public void onAnimationCancel(Animator animation) {}

	@Override
	public void onAnimationRepeat(Animator animation) {}
}
