/*
 * Handles a tap on one drawer entry by marking position 7 as selected in the drawer fragment and
 * closing the drawer if there is one. After a 250 ms delay it hands the actual navigation to
 * DrawerNavigationRunnable.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;

public class DrawerItemClickListener implements View.OnClickListener {
	final NavigationDrawerFragment fragment;

	public DrawerItemClickListener(NavigationDrawerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onClick(View view) {
        fragment.selectedPosition = 7;
        if (NavigationDrawerFragment.getDrawerLayout(fragment) != null) {
        	NavigationDrawerFragment.getDrawerLayout(fragment).closeDrawer(NavigationDrawerFragment
            		.getDrawerView(fragment));
        }
        // A Handler made with no arguments binds to the looper of the thread that runs it, so the
        // runnable later runs on the same UI thread that delivered the click.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new DrawerNavigationRunnable(this), 250);
    }
}
