/*
 * Wraps a syncState call on the drawer fragment's toggle in a Runnable, so the toggle's indicator
 * can be resynchronised from a posted message.
 */
package unnamed;

import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;

public class DrawerSyncRunnable implements Runnable {
    final NavigationDrawerFragment fragment;
    public DrawerSyncRunnable(NavigationDrawerFragment navigationDrawerFragment) {
        this.fragment = navigationDrawerFragment;
    }

    @Override
    public void run() {
        NavigationDrawerFragment.getDrawerToggle(fragment).syncState();
    }
}
