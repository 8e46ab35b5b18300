/*
 * Performs the delayed part of a settings drawer click. Outside MainActivity it labels and logs
 * the source activity, then relaunches MainActivity at position 5. Inside MainActivity it removes
 * the current support fragment and shows a new SettingsFragment through the framework fragment
 * manager. The label is kept in the drawer fragment's shared referrer field.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.BlenderActivity;
import com.soldenor.android.DetailsActivity;
import com.soldenor.android.MainActivity;
import com.soldenor.android.SearchActivity;

class SettingsClickRunnable implements Runnable {

    final SettingsClickListener listener;
    SettingsClickRunnable(SettingsClickListener clickListener) {
        this.listener= clickListener;
    }

    @Override
    public void run() {
        // With no activity after the delay, because the fragment detached, the click is dropped.
        if (listener.fragment.getActivity() == null) {
            return;
        }
        // The activity checks are independent. With no match, the previous fragment.referrer is
        // logged and forwarded as is.
        if (!(listener.fragment.getActivity() instanceof MainActivity)) {
            if (listener.fragment.getActivity() instanceof DetailsActivity) {
                listener.fragment.referrer = "fetchplus_settings_navclick_detailpage";
            }
            if (listener.fragment.getActivity() instanceof BlenderActivity) {
                listener.fragment.referrer = "fetchplus_settings_navclick_searchresults";
            }
            if (listener.fragment.getActivity() instanceof SearchActivity) {
                listener.fragment.referrer = "fetchplus_settings_navclick_search";
            }
            FetchGlobal.appHelper.trackSearch(null, "Navigation", "settings", "Click", null, 6, 0, 1, "Navigation");
            FetchGlobal.appHelper.trackEvent(listener.fragment.referrer);
            listener.fragment.getActivity().finish();
            AppIntents.openMainActivity(listener.fragment.getActivity(), listener.fragment.referrer, 5);
            return;
        }
        // This path does not call clearSettingsFragment. Any unmatched fragment, including a
        // ProfileFragment or a null currentFragment, gets "fetchplus_settings_navclick_profile".
        if(listener.fragment.currentFragment instanceof HomeFeedFragment) {
            listener.fragment.referrer = "fetchplus_settings_navclick_feed";
        } else if (listener.fragment.currentFragment instanceof AppsFinderFragment) {
            listener.fragment.referrer = "fetchplus_settings_navclick_apptemplate";
        } else if (listener.fragment.currentFragment instanceof MyAppsFragment) {
            listener.fragment.referrer = "fetchplus_settings_navclick_myapps";
        } else if (listener.fragment.currentFragment instanceof AppsFinderFragment2) {
            listener.fragment.referrer = "fetchplus_settings_navclick_gametemplate";
        } else if (listener.fragment.currentFragment instanceof HelpFragment) {
            listener.fragment.referrer = "fetchplus_settings_navclick_help";
        }  else if (listener.fragment.currentFragment instanceof MyVendorFragment) {
            listener.fragment.referrer = "fetchplus_settings_navclick_myacer";
        } else {
            listener.fragment.referrer = "fetchplus_settings_navclick_profile";
        }
        FetchGlobal.appHelper.trackSearch(null, "Navigation", "settings", "Click", null, 6, 0, 1, "Navigation");
        FetchGlobal.appHelper.trackEvent(listener.fragment.referrer);
        // The new instance goes in settingsFragment, a field separate from currentFragment,
        // because it is not held by the support manager.
        listener.fragment.settingsFragment = SettingsFragment.newInstance(5, listener.fragment.referrer);
        FragmentManager manager = listener.fragment.getActivity().getSupportFragmentManager();
        // The support and framework managers track fragments separately, so the support fragment
        // in the container is removed explicitly. currentFragment then becomes null, and the next
        // drawer click's label chain falls to its last branch.
        if (listener.fragment.currentFragment != null) {
            manager.beginTransaction().remove(listener.fragment.currentFragment).commit();
            listener.fragment.currentFragment = null;
        }
        // The settings screen lives in the framework fragment manager, not the support one
        listener.fragment.getActivity().getFragmentManager().beginTransaction().replace(R.id.container, listener.fragment.settingsFragment).commit();
    }
}
