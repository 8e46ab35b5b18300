/*
 * Click handler for the profile drawer entry. It marks position 4 as selected and closes the
 * drawer if one exists. ProfileClickRunnable performs the screen change.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;

public class ProfileClickListener2 implements View.OnClickListener {

    final NavigationDrawerFragment fragment;

    public ProfileClickListener2(NavigationDrawerFragment navigationDrawerFragment) {
        this.fragment = navigationDrawerFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.selectedPosition = 4;
        if (NavigationDrawerFragment.getDrawerLayout(fragment) != null) {
            NavigationDrawerFragment.getDrawerLayout(fragment).closeDrawer(NavigationDrawerFragment.getDrawerView(fragment));
        }
        // The 250 ms delay on the clicking thread's looper lets the drawer start closing before
        // the fragment swap.
        new Handler().postDelayed(new ProfileClickRunnable(this), 250L);
    }
}
