package com.soldenor.android.bestapps.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldenor.android.MainActivity;
import com.soldenor.android.bestapps.R;

import unnamed.AppTemplateClickListener;
import unnamed.AppsFinderFragment;
import unnamed.AppsFinderFragment2;
import unnamed.DrawerClickListener;
import unnamed.DrawerItemClickListener;
import unnamed.DrawerSyncRunnable;
import unnamed.FeedbackClickListener;
import unnamed.GameTemplateClickListener;
import unnamed.HelpClickListener;
import unnamed.HelpFragment;
import unnamed.HomeFeedFragment;
import unnamed.MyAppsClickListener;
import unnamed.MyAppsFragment;
import unnamed.MyVendorFragment;
import unnamed.NavigationDrawerToggle;
import unnamed.ProfileClickListener2;
import unnamed.ProfileFragment;
import unnamed.SettingsClickListener;
import unnamed.SettingsFragment;

/**
 * The navigation drawer of MainActivity, DetailsActivity, SearchActivity and BlenderActivity.
 * There is no callback to the host: the row listeners swap the sections into MainActivity's
 * container themselves, and from the other screens they reopen MainActivity at their section.
 * Rows 0 to 7 are the home feed, apps, games, my apps, profile, settings, help and the vendor
 * page; the last row writes feedback.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * The section shown, or about to be shown. MainActivity sets it after setUp from its "tab"
     * extra, so the first section is shown only once the activity is created.
     */
    public int selectedPosition = 0;
    public String referrer = "";
    /**
     * null while settings is shown, since settings lives in the framework fragment manager.
     */
    public BaseFragment currentFragment;
    /**
     * Made once and reused, so the feed keeps its cards between visits.
     */
    public HomeFeedFragment homeFragment;
    public SettingsFragment settingsFragment;

    private DrawerLayout drawerLayout;
    private View drawerView;
    private NavigationDrawerToggle drawerToggle;
    private boolean drawerLearned;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set by NavigationDrawerToggle the first time the user opens the drawer.
        drawerLearned = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean("navigation_drawer_learned", false);
        // The screen that reopened MainActivity at a section passes its referrer along.
        String ref = getActivity().getIntent().getStringExtra("referrer");
        if (ref != null) {
            referrer = ref;
        }
        homeFragment = HomeFeedFragment.newInstance(0, referrer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only MainActivity has a container for the sections.
        if (getActivity() instanceof MainActivity) {
            selectNavigationItem(selectedPosition);
        }
    }

    /**
     * Called by the host once its layout is set: builds the toggle on the toolbar and wires the
     * rows.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        drawerToggle = new NavigationDrawerToggle(this, getActivity(), drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.post(new DrawerSyncRunnable(this));
        drawerLayout.addDrawerListener(drawerToggle);

        View rows = getView();
        rows.findViewById(R.id.nav_home).setOnClickListener(new DrawerClickListener(this));
        rows.findViewById(R.id.nav_apps).setOnClickListener(new AppTemplateClickListener(this));
        rows.findViewById(R.id.nav_games).setOnClickListener(new GameTemplateClickListener(this));
        rows.findViewById(R.id.nav_my_apps).setOnClickListener(new MyAppsClickListener(this));
        rows.findViewById(R.id.nav_profile).setOnClickListener(new ProfileClickListener2(this));
        rows.findViewById(R.id.nav_settings).setOnClickListener(new SettingsClickListener(this));
        rows.findViewById(R.id.nav_help).setOnClickListener(new HelpClickListener(this));
        rows.findViewById(R.id.nav_vendor).setOnClickListener(new DrawerItemClickListener(this));
        rows.findViewById(R.id.nav_feedback).setOnClickListener(new FeedbackClickListener(this));
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    /**
     * Shows the section at position in MainActivity's container at once, with the drawer's
     * referrer. Settings goes through the framework fragment manager like SettingsClickRunnable.
     */
    public void selectNavigationItem(int position) {
        selectedPosition = position;
        closeDrawer();
        clearSettingsFragment(this);
        FragmentManager manager = getActivity().getSupportFragmentManager();
        switch (position) {
            case 1:
                currentFragment = AppsFinderFragment.newInstance(referrer);
                break;
            case 2:
                currentFragment = AppsFinderFragment2.newInstance(referrer);
                break;
            case 3:
                currentFragment = MyAppsFragment.newInstance(3, referrer);
                break;
            case 4:
                currentFragment = ProfileFragment.newInstance(4, referrer);
                break;
            case 5:
                settingsFragment = SettingsFragment.newInstance(5, referrer);
                if (currentFragment != null) {
                    manager.beginTransaction().remove(currentFragment).commit();
                    currentFragment = null;
                }
                getActivity().getFragmentManager().beginTransaction()
                        .replace(R.id.container, settingsFragment).commit();
                return;
            case 6:
                currentFragment = HelpFragment.newInstance("6" + referrer);
                break;
            case 7:
                currentFragment = MyVendorFragment.newInstance(referrer);
                break;
            default:
                currentFragment = homeFragment;
                break;
        }
        manager.beginTransaction().replace(R.id.container, currentFragment).commit();
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public HomeFeedFragment getHomeFragment() {
        return homeFragment;
    }

    /**
     * null unless the profile is the section shown.
     */
    public ProfileFragment getProfileFragment() {
        return currentFragment instanceof ProfileFragment ? (ProfileFragment) currentFragment : null;
    }

    /**
     * null unless my apps is the section shown.
     */
    public MyAppsFragment getMyAppsFragment() {
        return currentFragment instanceof MyAppsFragment ? (MyAppsFragment) currentFragment : null;
    }

    /**
     * Static accessors give the row listeners and the toggle access to the private fields.
     */
    public static DrawerLayout getDrawerLayout(NavigationDrawerFragment fragment) {
        return fragment.drawerLayout;
    }

    public static View getDrawerView(NavigationDrawerFragment fragment) {
        return fragment.drawerView;
    }

    public static NavigationDrawerToggle getDrawerToggle(NavigationDrawerFragment fragment) {
        return fragment.drawerToggle;
    }

    public static boolean isDrawerLearned(NavigationDrawerFragment fragment) {
        return fragment.drawerLearned;
    }

    public static boolean setDrawerLearned(NavigationDrawerFragment fragment, boolean learned) {
        fragment.drawerLearned = learned;
        return learned;
    }

    /**
     * Takes settings off the container. It sits in the framework fragment manager, so a support
     * replace would leave it there.
     */
    public static void clearSettingsFragment(NavigationDrawerFragment fragment) {
        android.app.Fragment settings = fragment.settingsFragment != null ? fragment.settingsFragment
                : fragment.getActivity().getFragmentManager().findFragmentById(R.id.container);
        if (settings != null) {
            fragment.getActivity().getFragmentManager().beginTransaction()
                    .remove(settings).commit();
            fragment.settingsFragment = null;
        }
    }
}
