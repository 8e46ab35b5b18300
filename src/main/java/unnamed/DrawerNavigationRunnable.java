/*
 * Picks a referrer tag that says where the drawer navigation started, stores it in the drawer
 * fragment's referrer field and reports it through FetchGlobal.appHelper.trackEvent before
 * navigating. It shares state with NavigationDrawerFragment through the referrer and
 * currentFragment fields, which are both read and written here.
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

/**
 * Runs after the drawer has closed. Outside MainActivity it finishes the host and reopens
 * MainActivity at section 7. Inside MainActivity it replaces the container with a MyVendorFragment.
 */
class DrawerNavigationRunnable implements Runnable {
    final DrawerItemClickListener listener;

    DrawerNavigationRunnable(DrawerItemClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public void run() {
        // The runnable fires 250 ms after the click, and the fragment may have been detached by
        // then; with no activity there is nothing to finish or replace, so it returns.
        if (listener.fragment.getActivity() == null) {
            return;
        }
        FragmentManager fm;
        // The referrer is set here only when the host is one of the three listed activities; for
        // any other host the fragment's earlier referrer value is tracked and passed on unchanged.
        if (!(listener.fragment.getActivity() instanceof MainActivity)) {
            if (listener.fragment.getActivity() instanceof DetailsActivity) {
                listener.fragment.referrer = "fetchplus_myacer_navclick_detailpage";
            }
            if (listener.fragment.getActivity() instanceof BlenderActivity) {
                listener.fragment.referrer = "fetchplus_myacer_navclick_searchresults";
            }
            if (listener.fragment.getActivity() instanceof SearchActivity) {
                listener.fragment.referrer = "fetchplus_myacer_navclick_search";
            }
            FetchGlobal.appHelper.trackEvent(listener.fragment.referrer);
            // finish() only schedules the activity to close, so getActivity() still returns it on
            // the next line and can serve as the Context that launches MainActivity at section 7.
            listener.fragment.getActivity().finish();
            AppIntents.openMainActivity(listener.fragment.getActivity(), listener.fragment.referrer, 7);

        } else {
            fm = listener.fragment.getActivity().getSupportFragmentManager();
            NavigationDrawerFragment.clearSettingsFragment(listener.fragment);
            // The referrer names the section being left, based on the type of currentFragment; any
            // type not listed, including a null currentFragment, falls to the last branch.
            if (listener.fragment.currentFragment instanceof HomeFeedFragment) {
                listener.fragment.referrer = "fetchplus_myacer_navclick_feed";
            } else if (listener.fragment.currentFragment instanceof AppsFinderFragment) {
                listener.fragment.referrer = "fetchplus_myacer_navclick_apptemplate";
            } else if (listener.fragment.currentFragment instanceof MyAppsFragment) {
                listener.fragment.referrer = "fetchplus_myacer_navclick_myapps";
            } else if (listener.fragment.currentFragment instanceof AppsFinderFragment2) {
                listener.fragment.referrer = "fetchplus_myacer_navclick_gametemplate";
            } else if (listener.fragment.currentFragment instanceof ProfileFragment) {
                listener.fragment.referrer = "fetchplus_myacer_navclick_profile";
            } else if (listener.fragment.currentFragment instanceof HelpFragment) {
                listener.fragment.referrer = "fetchplus_myacer_navclick_help";
            } else {
                listener.fragment.referrer = "fetchplus_myacer_navclick_settings";
            }
            FetchGlobal.appHelper.trackEvent(listener.fragment.referrer);
            // Storing the new fragment as currentFragment lets the next drawer navigation work out
            // its referrer from this screen.
            listener.fragment.currentFragment = MyVendorFragment.newInstance(listener.fragment.referrer);
            // replace() removes whatever is in R.id.container, and the transaction is not added to
            // the back stack, so Back does not return to the previous section.
            fm.beginTransaction()
                    .replace(R.id.container, listener.fragment.currentFragment)
                    .commit();
        }
    }
}
