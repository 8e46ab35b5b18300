/*
 * Collapses the menu held by the MenuAnimatorListener that creates it, whichever view was clicked.
 */
package unnamed;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
	
	final MenuAnimatorListener owner;

	CollapseClickListener(MenuAnimatorListener owner) {
		this.owner = owner;
	}

	@Override
    public void onClick(View v) {
		owner.menu.collapse();
    }
}
