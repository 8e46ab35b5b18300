/*
 * Click listener that forwards every click to toggle() on the given floating action menu,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.components.fab.FloatingActionsMenu;

public class MenuToggleListener implements View.OnClickListener {
	
	final FloatingActionsMenu menu;

	public MenuToggleListener(FloatingActionsMenu menu) {
		this.menu = menu;
	}

	@Override
    public void onClick(View v) {
        menu.toggle();
	}
}
