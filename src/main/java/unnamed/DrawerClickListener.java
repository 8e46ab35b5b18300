/*
 * Handles a tap in the navigation drawer: it resets the drawer's selected position to 0, asks the
 * drawer layout to close when one exists, and 250 ms later runs FeedNavClickRunnable with this
 * listener.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;

public class DrawerClickListener implements View.OnClickListener {
    final NavigationDrawerFragment fragment;

    public DrawerClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectedPosition=0;
        if(NavigationDrawerFragment.getDrawerLayout(fragment)!=null){
            NavigationDrawerFragment.getDrawerLayout(fragment).closeDrawer(NavigationDrawerFragment.getDrawerView(fragment));
        }

        Handler handler = new Handler();
        // Handler() binds to the looper of the thread running onClick, so the delayed runnable
        // runs on that same thread.
        handler.postDelayed(new FeedNavClickRunnable(this), 250);
    }
}
