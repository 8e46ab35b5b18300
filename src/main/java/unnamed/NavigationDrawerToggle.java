/*
 * Extends the action bar drawer toggle so drawer open and close events refresh the hosting
 * activity's options menu. On the first open it records that the user has discovered the drawer,
 * both in the drawer fragment and in default shared preferences. Both callbacks guard on isAdded()
 * because the fragment may be detached while the drawer animates.
 */
package unnamed;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;
import com.soldenor.android.bestapps.global.FetchGlobal;

public class NavigationDrawerToggle extends ActionBarDrawerToggle {
    final NavigationDrawerFragment fragment;

    public NavigationDrawerToggle(NavigationDrawerFragment fragment,
                                  Activity activity,
                                  DrawerLayout drawerLayout,
                                  Toolbar toolbar,
                                  int openDrawerContentDescRes,
                                  int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // getActivity() may be null once the fragment is detached, so the menu is only invalidated
        // while it is added.
        if (fragment.isAdded()) {
            fragment.getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // The open event is tracked on every open, even when the fragment is no longer added.
        FetchGlobal.appHelper.trackSearch(null, "Drawer_open", null, "Open", null, 0, 0, 1, "Drawer");
        if (fragment.isAdded()) {
            // The flag is set once: later opens see it true and skip the preference write. apply()
            // saves asynchronously under "navigation_drawer_learned".
            if (!NavigationDrawerFragment.isDrawerLearned(fragment)) {
                NavigationDrawerFragment.setDrawerLearned(fragment, true);
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
                        .edit().putBoolean("navigation_drawer_learned", true).apply();
            }
            fragment.getActivity().supportInvalidateOptionsMenu();
        }
    }
}
