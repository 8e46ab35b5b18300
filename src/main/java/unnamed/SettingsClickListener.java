/*
 * Click handler for the settings drawer entry. It marks position 5 as selected and closes the
 * drawer when a layout exists. SettingsClickRunnable does the switch.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;

public class SettingsClickListener implements View.OnClickListener {

    final NavigationDrawerFragment fragment;

    public SettingsClickListener(NavigationDrawerFragment navigationDrawerFragment) {
        this.fragment = navigationDrawerFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.selectedPosition = 5;
        if (NavigationDrawerFragment.getDrawerLayout(fragment) != null) {
            NavigationDrawerFragment.getDrawerLayout(fragment).closeDrawer(NavigationDrawerFragment.getDrawerView(fragment));
        }
        // The runnable is posted on the clicking thread's looper 250 ms later, after the drawer
        // begins closing.
        new Handler().postDelayed(new SettingsClickRunnable(this), 250L);
    }
}
