/*
 * Click listener that calls collapse() on the given floating action menu, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.components.fab.FloatingActionsMenu;

public class MenuClickListener2 implements View.OnClickListener {
	
	final FloatingActionsMenu menu;

	public MenuClickListener2(FloatingActionsMenu menu) {
		this.menu = menu;
	}

	@Override
    public void onClick(View v) {
        menu.collapse();
    }
}
