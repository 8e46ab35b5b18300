/*
 * Click handler for the game template drawer entry. It marks position 2 as selected and closes the
 * drawer when a layout exists. The screen switch is left to GameTemplateClickRunnable.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;

public class GameTemplateClickListener implements View.OnClickListener {

    final NavigationDrawerFragment fragment;

    public GameTemplateClickListener(NavigationDrawerFragment navigationDrawerFragment) {
        this.fragment = navigationDrawerFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.selectedPosition = 2;
        if (NavigationDrawerFragment.getDrawerLayout(fragment) != null) {
            NavigationDrawerFragment.getDrawerLayout(fragment).closeDrawer(NavigationDrawerFragment.getDrawerView(fragment));
        }
        // Posting through a Handler created on the clicking thread delays the switch by 250 ms, so
        // it starts after the drawer begins closing.
        new Handler().postDelayed(new GameTemplateClickRunnable(this), 250L);
    }
}
