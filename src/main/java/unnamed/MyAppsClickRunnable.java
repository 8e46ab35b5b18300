/*
 * Performs the delayed part of a my apps drawer click. From another activity it labels the source,
 * logs it and relaunches MainActivity at position 3. Within MainActivity it labels the fragment
 * being left, logs it and shows a new MyAppsFragment. The label is stored in the drawer fragment's
 * shared referrer field.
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

class MyAppsClickRunnable implements Runnable {

    final MyAppsClickListener listener;
    MyAppsClickRunnable(MyAppsClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public void run() {
        // If the fragment detached during the delay there is no activity to act on, so nothing
        // happens.
        if (listener.fragment.getActivity() == null) {
            return;
        }
        // The three activity checks are independent. With no match, the previous fragment.referrer
        // value is logged and forwarded unchanged.
        if (!(listener.fragment.getActivity() instanceof MainActivity)) {
            if (listener.fragment.getActivity() instanceof DetailsActivity) {
                listener.fragment.referrer = "fetchplus_myapps_navclick_detailpage";
            }
            if (listener.fragment.getActivity() instanceof BlenderActivity) {
                listener.fragment.referrer = "fetchplus_myapps_navclick_searchresults";
            }
            if (listener.fragment.getActivity() instanceof SearchActivity) {
                listener.fragment.referrer = "fetchplus_myapps_navclick_search";
            }
            FetchGlobal.appHelper.trackSearch(null, "Navigation", "myapps", "Click", null, 4, 0, 1, "Navigation");
            FetchGlobal.appHelper.trackEvent(listener.fragment.referrer);
            listener.fragment.getActivity().finish();
            AppIntents.openMainActivity(listener.fragment.getActivity(), listener.fragment.referrer, 3);
            return;
        }
        FragmentManager manager = listener.fragment.getActivity().getSupportFragmentManager();
        NavigationDrawerFragment.clearSettingsFragment(listener.fragment);
        // For example, leaving an AppsFinderFragment gives
        // "fetchplus_myapps_navclick_apptemplate". A null or unmatched currentFragment takes the
        // settings label.
        if(listener.fragment.currentFragment instanceof HomeFeedFragment) {
            listener.fragment.referrer = "fetchplus_myapps_navclick_feed";
        } else if (listener.fragment.currentFragment instanceof AppsFinderFragment) {
            listener.fragment.referrer = "fetchplus_myapps_navclick_apptemplate";
        } else if (listener.fragment.currentFragment instanceof ProfileFragment) {
            listener.fragment.referrer = "fetchplus_myapps_navclick_profile";
        } else if (listener.fragment.currentFragment instanceof AppsFinderFragment2) {
            listener.fragment.referrer = "fetchplus_myapps_navclick_gametemplate";
        } else if (listener.fragment.currentFragment instanceof HelpFragment) {
            listener.fragment.referrer = "fetchplus_myapps_navclick_help";
        }  else if (listener.fragment.currentFragment instanceof MyVendorFragment) {
            listener.fragment.referrer = "fetchplus_myapps_navclick_myacer";
        } else {
            listener.fragment.referrer = "fetchplus_myapps_navclick_settings";
        }
        FetchGlobal.appHelper.trackSearch(null, "Navigation", "myapps", "Click", null, 4, 0, 1, "Navigation");
        FetchGlobal.appHelper.trackEvent(listener.fragment.referrer);
        // Position 3 is passed alongside the label. The new instance becomes currentFragment
        // before the replace, so the next click can label its source.
        listener.fragment.currentFragment = MyAppsFragment.newInstance(3, listener.fragment.referrer);
        manager.beginTransaction().replace(R.id.container, listener.fragment.currentFragment).commit();
    }
}
