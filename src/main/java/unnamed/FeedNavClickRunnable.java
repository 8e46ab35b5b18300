/*
 * Performs the delayed part of a feed drawer click for DrawerClickListener, reading that
 * listener's fragment field. Inside MainActivity it labels the screen being left, hands the label
 * to the drawer fragment's existing homeFragment and swaps that fragment into R.id.container. From
 * any other activity it finishes that activity and relaunches MainActivity at position 0.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

import com.soldenor.android.BlenderActivity;
import com.soldenor.android.DetailsActivity;
import com.soldenor.android.MainActivity;
import com.soldenor.android.SearchActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;
import com.soldenor.android.bestapps.global.FetchGlobal;

class FeedNavClickRunnable implements Runnable {
    final DrawerClickListener host;

    FeedNavClickRunnable(DrawerClickListener drawerClickListener) {
        this.host = drawerClickListener;
    }

    @Override
    public void run() {
        // A detach during the posting delay leaves no activity, so nothing is switched.
        if (host.fragment.getActivity() == null) {
            return;
        }
        // This label is local, unlike the other navigation runnables, which write
        // fragment.referrer. An activity matching none of the checks below passes this initial
        // value to openMainActivity.
        String referrer = "";
        if (host.fragment.getActivity() instanceof MainActivity) {
            FragmentManager fragmentManager = host.fragment.getActivity().getSupportFragmentManager();
            NavigationDrawerFragment.clearSettingsFragment(host.fragment);
            // Only trackSearch is logged on this path; the label is never sent through trackEvent.
            FetchGlobal.appHelper.trackSearch(null, "Navigation", "Feed", "Click", null, 1, 0, 1, "Navigation");
            if (host.fragment.currentFragment instanceof AppsFinderFragment) {
                referrer = "fetchplus_feed_navclick_apptemplate";
            } else if (host.fragment.currentFragment instanceof AppsFinderFragment2) {
                referrer = "fetchplus_feed_navclick_gametemplate";
            } else if (host.fragment.currentFragment instanceof ProfileFragment) {
                referrer = "fetchplus_feed_navclick_profile";
            } else if (host.fragment.currentFragment instanceof MyAppsFragment) {
                referrer = "fetchplus_feed_navclick_myapps";
            } else if (host.fragment.currentFragment instanceof HelpFragment) {
                referrer = "fetchplus_feed_navclick_help";
            } else if (host.fragment.currentFragment instanceof MyVendorFragment) {
                referrer = "fetchplus_feed_navclick_myacer";
            } else {
                referrer = "fetchplus_feed_navclick_settings";
            }
            // The home fragment instance is reused, so its label is updated in place rather than
            // passed to a new instance. homeFragment must be non-null here.
            host.fragment.homeFragment.setReferrer(referrer);
            host.fragment.currentFragment = host.fragment.homeFragment;
            fragmentManager.beginTransaction().replace(R.id.container, host.fragment.currentFragment).commit();
            return;
        }
        if (host.fragment.getActivity() instanceof DetailsActivity) {
            referrer = "fetchplus_feed_navclick_detailpage";
        }
        if (host.fragment.getActivity() instanceof BlenderActivity) {
            referrer = "fetchplus_feed_navclick_searchresults";
        }
        if (host.fragment.getActivity() instanceof SearchActivity) {
            referrer = "fetchplus_feed_navclick_search";
        }
        host.fragment.getActivity().finish();
        FetchGlobal.appHelper.trackSearch(null, "Navigation", "Feed", "Click", null, 1, 0, 1, "Navigation");
        AppIntents.openMainActivity(host.fragment.getActivity(), referrer, 0);
    }
}
