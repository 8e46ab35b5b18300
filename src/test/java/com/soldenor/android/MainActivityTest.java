/*
 * Robolectric tests that launch MainActivity through StandInServer.launchApp and drive it on the
 * paused main looper. The first test covers the first start: the tutorial opens, an alarm is
 * scheduled, and the uploaded installed apps produce a trait profile and a filled feed. The second
 * clicks every drawer row and checks which fragment and title appear, then checks the feedback
 * mail chooser. The last checks the order of Back presses. Drawer clicks take effect only after
 * the main looper is idled past the rows' delay, so each click needs afterRowDelay before any
 * check.
 */
package com.soldenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.AppsFinderFragment;
import unnamed.AppsFinderFragment2;
import unnamed.HelpFragment;
import unnamed.HomeFeedFragment;
import unnamed.MyAppsFragment;
import unnamed.MyVendorFragment;
import unnamed.ProfileFragment;
import unnamed.StandInServer;

/** MainActivity started from its launcher intent against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit builds this rule afresh for each test and runs it around that test.
     */
    @Rule
    public StandInServer api = new StandInServer();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * These are the same default preferences the app writes, so the tests read the activity's
     * stored state from them.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /** Lets the drawer rows' 250 ms delay pass. */
    private static void afterRowDelay() {
        // 300 ms leaves a margin past the delay, so the posted fragment switch has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void firstStartOpensTutorialLoadsFeedAndStoresTheTraitProfile() throws Exception {
        // Two apps of the stand-in catalog are installed, so the uploaded list yields traits.
        StandInServer.install("org.demoshop.torch", "Bright Torch", null);
        StandInServer.install("org.demoshop.tidy", "Tidy Storage", null);
        MainActivity activity = StandInServer.launchApp();

        // On a first start, the first activity the launched MainActivity asks to start must be the
        // tutorial.
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertFalse(shadowOf((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().isEmpty());

        // The trait profile is stored some time after launch, so every check below runs only once
        // GENEPROFILE0 is set.
        StandInServer.waitFor(() -> prefs.getString("GENEPROFILE0", null) != null);
        assertTrue(prefs.getBoolean("is_app_initialized", false));
        assertTrue(prefs.getBoolean("IS_USER_TRAIT_PROFILE_LOADED", false));
        // The read defaults to true, so this passes only if the activity stored false after the
        // upload.
        assertFalse(prefs.getBoolean("SENDAPPSTOSERVER", true));
        assertNotNull(prefs.getString("GENEPROFILE0", null));
        ListView feed = (ListView) activity.findViewById(R.id.apps_feed_list);
        // More than one row shows that feed items were added, not just one row.
        assertTrue(feed.getAdapter().getCount() > 1);

        // A later start skips the tutorial and the first feed call.
        MainActivity again = StandInServer.launchApp();
        // Null means this launch started no activity, so the tutorial did not open again.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void eachDrawerRowShowsItsSection() {
        MainActivity activity = StandInServer.launchApp();
        NavigationDrawerFragment drawer = MainActivity.getNavigationDrawer(activity);
        // rows, sections and titles are parallel arrays: click i must show sections[i] with
        // titles[i], and a null section marks Settings.
        int[] rows = {R.id.nav_apps, R.id.nav_games, R.id.nav_my_apps, R.id.nav_profile, R.id.nav_settings,
                R.id.nav_help, R.id.nav_vendor, R.id.nav_home};
        Class<?>[] sections = {AppsFinderFragment.class, AppsFinderFragment2.class, MyAppsFragment.class,
                ProfileFragment.class, null, HelpFragment.class, MyVendorFragment.class, HomeFeedFragment.class};
        int[] titles = {R.string.title_section2, R.string.title_section3, R.string.title_section4,
                R.string.title_section5, R.string.title_section6, R.string.title_section7, R.string.title_section8,
                R.string.title_section1};
        // nav_home comes last, so the loop ends back on the feed.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            afterRowDelay();
            if (sections[i] == null) {
                // Settings sits in the framework fragment manager.
                assertNull(drawer.getCurrentFragment());
                assertNotNull(drawer.settingsFragment.getView());
            } else {
                assertEquals(sections[i], drawer.getCurrentFragment().getClass());
                assertTrue(drawer.getCurrentFragment().isResumed());
            }
            assertEquals(activity.getString(titles[i]), activity.getTitle().toString());
        }

        activity.findViewById(R.id.nav_feedback).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Other intents may be recorded before the chooser, so they are skipped until an
        // ACTION_CHOOSER intent appears.
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void backClosesTheDrawerThenReturnsToTheFeedThenLeaves() {
        MainActivity activity = StandInServer.launchApp();
        NavigationDrawerFragment drawer = MainActivity.getNavigationDrawer(activity);
        activity.findViewById(R.id.nav_help).performClick();
        afterRowDelay();
        assertTrue(drawer.getCurrentFragment() instanceof HelpFragment);

        // The drawer opens without animation, so it is open at once; only the close that follows
        // is animated.
        NavigationDrawerFragment.getDrawerLayout(drawer).openDrawer(NavigationDrawerFragment.getDrawerView(drawer), false);
        assertTrue(drawer.isDrawerOpen());
        activity.onBackPressed();
        // The drawer slides shut as frames are drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 20 frames of 50 ms each give the close animation one second of looper time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen());
        assertTrue(drawer.getCurrentFragment() instanceof HelpFragment);

        // A second Back leaves Help for the feed without finishing the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.getCurrentFragment() instanceof HomeFeedFragment);
        assertTrue(drawer.getCurrentFragment().isResumed());
        assertFalse(activity.isFinishing());

        // On the feed, Back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
