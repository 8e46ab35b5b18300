/*
 * Waits until just before the next draw, when the menu has been laid out, to set its expanded
 * state. The listener removes itself first so it runs only once, then passes expand and animate to
 * setExpanded.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.soldenor.android.bestapps.components.fab.FloatingActionsMenu;

public class PreDrawCollapseListener implements ViewTreeObserver.OnPreDrawListener {
	final FloatingActionsMenu menu;
	final boolean expand; 
	final boolean animate;
	
	public PreDrawCollapseListener(FloatingActionsMenu menu, boolean expand, boolean animate) {
		this.menu = menu;
		this.expand = expand; 
		this.animate = animate;
	}

	@Override
    public boolean onPreDraw() {
        final ViewTreeObserver observer = menu.getViewTreeObserver();
        if (observer.isAlive()) {
            // Removing a listener from a ViewTreeObserver that is no longer alive throws
            // IllegalStateException, hence the check.
            observer.removeOnPreDrawListener(this);
        }
        FloatingActionsMenu.setExpanded(menu, expand, animate, true);

        // Returning true lets the pending frame draw as usual.
        return true;
    }
}
