package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginResult;
import com.soldenor.android.MainActivity;
import com.soldenor.android.MenuActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Scanner;

/** My apps, profile, settings, vendor page, web view and the app menu, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    @Rule
    public StandInServer api = new StandInServer();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /** Clicks a drawer row and lets its 250 ms delay pass. */
    private static NavigationDrawerFragment open(MainActivity activity, int row) {
        activity.findViewById(row).performClick();
        // Advancing the main looper 300 ms, more than the drawer's 250 ms delay, lets the chosen
        // section's fragment be attached before the drawer returns it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return MainActivity.getNavigationDrawer(activity);
    }

    /** Installs a package whose APK has the given size. */
    private void install(String pkg, String label, int kilobytes) throws Exception {
        File apk = tmp.newFile(pkg + ".apk");
        try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
            // setLength makes a file of the exact size, kilobytes * 1000 bytes: 3000 gives
            // 3,000,000 bytes.
            f.setLength(kilobytes * 1000L);
        }
        // Registers the package with the file's path as its APK, so the app reads each package's
        // size from the file's length.
        StandInServer.install(pkg, label, apk.getPath());
    }

    /** A call to the stand-in as this phone's user. */
    private String call(String path, String query) throws Exception {
        // The appId query makes the server treat the call as coming from this phone's user; any
        // extra query follows the '&'.
        URL url = new URL("http://" + BestAppsApi.apiHost + path + "?appId=" + BestAppsApi.getAppId(context) + "&" + query);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // The "\A" delimiter reads the whole body as a single token; an empty body returns "".
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** The app names the list shows, top to bottom. */
    private static String names(ListView list) {
        // A ListView only creates child rows after measure and layout; 2000 px is tall enough for
        // every row in these tests, and getChildCount counts only the rows laid out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(R.id.my_apps_name)).getText());
        }
        return names.toString();
    }

    @Test
    public void myAppsListsInstalledPackagesAndSortsThemBySize() throws Exception {
        install("org.example.atlas", "Atlas", 2000);
        install("org.example.chess", "Chess", 3000);
        install("org.example.bloom", "Bloom", 1000);
        MainActivity activity = StandInServer.launchApp();
        // Waits until the installed packages have been copied into the app's database, so the list
        // below can fill.
        StandInServer.waitFor(() -> AppPersistenceManager.isMigrationComplete(false, context));

        MyAppsFragment myApps = (MyAppsFragment) open(activity, R.id.nav_my_apps).getCurrentFragment();
        myApps.modeSpinner.setSelection(2); // make space
        StandInServer.waitFor(() -> myApps.listView.getCount() == 3);
        // In size mode the rows are ordered largest first: Chess (3,000,000 bytes), then Atlas
        // (2,000,000), then Bloom (1,000,000).
        assertEquals("Chess,Atlas,Bloom", names(myApps.listView));
        // Chess's 3,000,000-byte file is expected to show as "2.93 Megabytes".
        assertEquals("2.93 Megabytes", ((TextView) myApps.listView.getChildAt(0).findViewById(R.id.my_apps_lg_size)).getText().toString());

        // A press on the A-Z strip lists them by name.
        View index = myApps.indexFragment.getView().findViewById(R.id.index_scroller_main);
        // A single ACTION_DOWN on the index strip is enough to start its scrolling state, which
        // re-sorts the list by name.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        StandInServer.waitFor(() -> myApps.indexFragment.isScrolling());
        assertEquals("Atlas,Bloom,Chess", names(myApps.listView));
    }

    @Test
    public void profileLikesShowTheServersPlaylistsAndSwitchTheirNotifications() throws Exception {
        // The playlist is saved on the server before launch, with its notification switched on, so
        // the profile loads it from there.
        call("/api/json/feed/savePlaylist", "psName=Puzzle+games&psDescription=Puzzle&q=puzzle&psNotification=true");
        MainActivity activity = StandInServer.launchApp();
        ProfileFragment profile = (ProfileFragment) open(activity, R.id.nav_profile).getCurrentFragment();
        StandInServer.waitFor(() -> profile.playlistAdapter != null && profile.listView.getAdapter() != null);
        ListView list = profile.listView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View row = list.getChildAt(1); // after the page header
        assertEquals("Puzzle games", ((TextView) row.findViewById(R.id.menu_row_title)).getText().toString());

        row.findViewById(R.id.menu_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the notify item; this switches the playlist's
        // notification off on the server, which the reply below reports as false.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(PlaylistViewHolder.MENU_NOTIFY));
        StandInServer.waitFor(() -> call("/api/json/feed/playlists", "").contains("\"notification\":false"));
        assertTrue(call("/api/json/feed/playlists", "").contains("\"notification\":false"));
    }

    @Test
    public void profileStarsShowTheServersAppsAndAFailedUnstarShowsTheStarAgain() throws Exception {
        // Stars the app on the server before launch, so the starred tab has one row to show.
        call("/api/json/userapp/favorite", "packageName=org.demoshop.torch");
        MainActivity activity = StandInServer.launchApp();
        ProfileFragment profile = (ProfileFragment) open(activity, R.id.nav_profile).getCurrentFragment();
        StandInServer.waitFor(() -> profile.starredApps != null); // loaded behind the likes tab
        profile.starredButton.performClick();
        StandInServer.waitFor(() -> profile.starredAdapter != null && profile.listView.getChildCount() > 1);
        View row = profile.listView.getChildAt(1); // after the page header
        assertEquals("Bright Torch", ((TextView) row.findViewById(R.id.menu_row_title)).getText().toString());

        // An unstar that cannot reach the server keeps the row and brings back its star.
        api.server.stop();
        row.findViewById(R.id.star_container).performClick();
        // The star is hidden right away, before any reply arrives, and is shown again once the
        // request fails.
        assertEquals(View.GONE, row.findViewById(R.id.starred).getVisibility());
        StandInServer.waitFor(() -> row.findViewById(R.id.starred).getVisibility() == View.VISIBLE);
        // The failed unstar leaves the row in the adapter.
        assertEquals(1, profile.starredAdapter.getCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.starred).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.starred_progress).getVisibility());
        profile.followingButton.performClick(); // the tab stays chosen for the next visit
    }

    @Test
    public void facebookProfileLogsInAtTheServerAndKeepsTheAccountsAppId() throws Exception {
        // The account first signed in on another phone.
        URL earlier = new URL("http://" + BestAppsApi.apiHost + "/api/json/user/login?appId=other-phone&fbid=4711&firstName=Ann");
        earlier.openStream().close();

        MainActivity activity = StandInServer.launchApp();
        ProfileFragment profile = (ProfileFragment) open(activity, R.id.nav_profile).getCurrentFragment();
        // The token's user id "4711" matches the fbid used in the earlier login.
        AccessToken token = new AccessToken("token", "app", "4711", null, null, null, null, null);
        JSONObject me = new JSONObject("{\"name\":\"Ann Lee\",\"email\":\"ann@example.org\",\"gender\":\"female\","
                + "\"locale\":\"en_US\",\"first_name\":\"Ann\",\"last_name\":\"Lee\"}");
        // Runs the callback as if the Graph request had returned this profile with no error.
        new FacebookProfileCallback(profile.facebookFragment, new LoginResult(token, Collections.<String>emptySet(),
                Collections.<String>emptySet())).onCompleted(me, null);

        // After logging in at the server, the app takes the account's appId "other-phone" and
        // stores it in place of this phone's own.
        StandInServer.waitFor(() -> "other-phone".equals(prefs.getString("com.soldenor.appid", null)));
        assertEquals("other-phone", prefs.getString("com.soldenor.appid", null));
        assertTrue(FacebookPrefs.isLoggedIn(activity));
        assertEquals("Ann Lee", profile.usernameText.getText().toString());
    }

    @Test
    public void changingTheNotificationSettingReachesTheServer() throws Exception {
        MainActivity activity = StandInServer.launchApp();
        SettingsFragment settings = open(activity, R.id.nav_settings).settingsFragment;
        ListPreference notifications = settings.notificationPref;
        // The listener returns true to accept the new value "0" and sends it to the server, where
        // it appears as notificationSetting.
        assertTrue(notifications.getOnPreferenceChangeListener().onPreferenceChange(notifications, "0"));
        StandInServer.waitFor(() -> call("/api/json/feed/playlists", "").contains("\"notificationSetting\":\"0\""));
        assertTrue(call("/api/json/feed/playlists", "").contains("\"notificationSetting\":\"0\""));
    }

    @Test
    public void vendorPageOpensWithoutAPlayerServiceAndItsLinksStillWork() {
        MainActivity activity = StandInServer.launchApp();
        MyVendorFragment vendor = (MyVendorFragment) open(activity, R.id.nav_vendor).getCurrentFragment();
        // Even without a player service, the vendor page attaches a YouTubePlayerFragment, and its
        // player reports position 0.
        assertTrue(vendor.getChildFragmentManager().findFragmentById(R.id.acermainframe) instanceof YouTubePlayerFragment);
        assertEquals(0, vendor.player.getCurrentPosition());

        // The support card opens an ACTION_VIEW intent for an http link.
        vendor.supportCard.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("http://"));
    }

    @Test
    public void webBrowserLoadsALocalPageKeepsLinksInsideAndUpClosesIt() throws Exception {
        File page = tmp.newFile("page.html");
        Files.write(page.toPath(), "<html><body>hi</body></html>".getBytes(StandardCharsets.UTF_8));
        String url = "file://" + page.getPath();
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class,
                new Intent(context, WebBrowserActivity.class).putExtra("src", url)).setup().get();
        WebView web = browser.getWebView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Returning true means the browser loads the link itself, in this same view, so the last
        // loaded URL becomes the "#next" address.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "#next"));
        assertEquals(url + "#next", shadowOf(web).getLastLoadedUrl());

        // The home (Up) item finishes the activity.
        browser.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void menuActivityHideMarksTheAppHidden() {
        SQLiteDatabase db = AppDatabaseHelper.openDatabase(context);
        InstalledApp app = new InstalledApp();
        app.packageName = "org.example.tool";
        app.label = "Tool";
        // The row has to exist in my_apps before the menu can mark it hidden.
        AppPersistenceManager.getInstance(db).insertApp(app, 0);

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent(context, MenuActivity.class)
                .putExtra("app.title", "Tool").putExtra("app.packageName", "org.example.tool")).setup().get();
        // The hide button sets hidden_flg to "Y" for this package and then finishes the menu
        // activity.
        menu.findViewById(R.id.dialog_hide).performClick();

        Cursor c = AppDatabaseHelper.openDatabase(context).rawQuery("SELECT hidden_flg FROM my_apps WHERE pkg_name = ?",
                new String[]{"org.example.tool"});
        assertTrue(c.moveToFirst());
        assertEquals("Y", c.getString(0));
        c.close();
        assertTrue(menu.isFinishing());
    }
}
