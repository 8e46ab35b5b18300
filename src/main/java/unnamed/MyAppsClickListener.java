/*
 * Click handler for the my apps drawer entry. It marks position 3 as selected and closes the
 * drawer when a layout exists. MyAppsClickRunnable does the switch.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;

public class MyAppsClickListener implements View.OnClickListener {

    final NavigationDrawerFragment fragment;

    public MyAppsClickListener(NavigationDrawerFragment navigationDrawerFragment) {
        this.fragment = navigationDrawerFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.selectedPosition = 3;
        if (NavigationDrawerFragment.getDrawerLayout(fragment) != null) {
            NavigationDrawerFragment.getDrawerLayout(fragment).closeDrawer(NavigationDrawerFragment.getDrawerView(fragment));
        }
        // The runnable is posted on the clicking thread's looper with a 250 ms delay, so it runs
        // after the drawer starts closing.
        new Handler().postDelayed(new MyAppsClickRunnable(this), 250L);
    }
}
