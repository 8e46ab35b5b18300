/*
 * Drives the app's background entry points and checks what they leave behind: package broadcasts
 * into InstallsTrackerService, the install referrer into ReferrerInstallTrackService, widget
 * configuration and WidgetUpdateService, the daily alarm, CountOpenReceiver and
 * AppIntents.installApp. The evidence comes from the request paths StandInServer records, the
 * default SharedPreferences, the my_apps table, and Robolectric's record of broadcasts, started
 * activities and toasts. Services run on their own threads. Each test therefore runs the queued
 * service through StandInServer.runStartedService and polls with StandInServer.waitFor until every
 * expected effect is visible before asserting. The helpers register packages with the shadow
 * package manager so that launcher lookups resolve.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.DetailsActivity;
import com.soldenor.android.bestapps.Alarm;
import com.soldenor.android.bestapps.widget.AppsOfTheDayWidget;
import com.soldenor.android.bestapps.widget.FavoriteAppsWidget;
import com.soldenor.android.bestapps.widget.LatestAppsInstalledWidget;
import com.soldenor.android.bestapps.widget.WidgetConfigure;
import com.soldenor.android.bestapps.widget.WidgetUpdateService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.net.HttpURLConnection;
import java.net.URL;

/** The jobs that run without a screen, each started the way Android starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HeadlessJobsTest {

    /**
     * The rule runs the server for each test; api.server.paths lists the request paths it has
     * received, which the tests check for the calls each job should make.
     */
    @Rule
    public StandInServer api = new StandInServer();

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * These are the default preferences the jobs write to, read back here for install timestamps,
     * the retry list, flags and the stored referrer.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /** Installs pkg with a launcher activity pkg.Main and a plain activity pkg.Settings. */
    private void install(String pkg) {
        // Registers the package with StandInServer and passes the package name as its label too,
        // so apps installed through this helper show their package name as title.
        StandInServer.install(pkg, pkg, "/data/app/" + pkg + "/base.apk");
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // Only Main gets a MAIN/LAUNCHER filter and Settings gets none, so code that asks for a
        // launchable activity can tell the two apart.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        pm.addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Settings"));
    }

    /**
     * Delivers a package broadcast to the manifest's receiver. Robolectric registers manifest
     * receivers by their actions only, so a broadcast carrying the package: data would match none.
     */
    private void sendPackageBroadcast(String action, String pkg) {
        new com.soldenor.android.bestapps.service.InstallAndWidgetReceiver().onReceive(context, new Intent(action, Uri.fromParts("package", pkg, null)));
    }

    private String myAppsFlag(String pkg) {
        // Reads installed_flg from the package's my_apps row: the jobs write "Y" on install and
        // "N" on removal, and null here means no row exists.
        Cursor c = AppDatabaseHelper.openDatabase(context).rawQuery("SELECT installed_flg FROM my_apps WHERE pkg_name = ?", new String[]{pkg});
        String flag = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return flag;
    }

    private boolean myAppsBroadcastFor(String pkg) {
        for (Intent i : shadowOf(context).getBroadcastIntents()) {
            // Matches only an appstation-myapps broadcast whose packagename extra names this
            // package, so broadcasts sent for other packages don't count.
            if ("appstation-myapps".equals(i.getAction()) && pkg.equals(i.getStringExtra("packagename"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void addedAndRemovedPackagesAreTrackedAndKeptInMyApps() throws Exception {
        AppPersistenceManager.setMigrationComplete(true, context);
        String pkg = "org.demoshop.torch";
        install(pkg);

        sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, pkg);
        // The receiver only leads to the service being started; this runs the started
        // InstallsTrackerService, whose work then continues off the test thread.
        StandInServer.runStartedService(com.soldenor.android.bestapps.service.InstallsTrackerService.class);
        // The service works on its own thread: wait for the last of its steps.
        StandInServer.waitFor(() -> prefs.getLong("install." + pkg + ".ext.ts", 0) > 0 && "Y".equals(myAppsFlag(pkg)) && myAppsBroadcastFor(pkg));
        // ["OK"] came back: recorded as an external install, nothing left to retry.
        assertTrue(api.server.paths.contains("/api/json/apptrack/install"));
        // The key is built from the package name, here install.org.demoshop.torch.ext.ts, and 0 is
        // the default when it was never written.
        assertTrue(prefs.getLong("install." + pkg + ".ext.ts", 0) > 0);
        assertFalse(prefs.getString("installs.failed", "").contains(pkg));
        // The install also sets the my_apps row to "Y" and announces it with an appstation-myapps
        // broadcast.
        assertEquals("Y", myAppsFlag(pkg));
        assertTrue(myAppsBroadcastFor(pkg));

        // Forgets the broadcast sent for the install, so the check after removal passes only on a
        // broadcast sent for the removal.
        shadowOf(context).clearBroadcastIntents();
        sendPackageBroadcast(Intent.ACTION_PACKAGE_REMOVED, pkg);
        StandInServer.runStartedService(com.soldenor.android.bestapps.service.InstallsTrackerService.class);
        // Removal must call the uninstall endpoint, mark the row "N", set BACK_FROM_UNINSTALL and
        // broadcast again; waiting on all four keeps the asserts from running while the service is
        // midway.
        StandInServer.waitFor(() -> api.server.paths.contains("/api/json/apptrack/uninstall") && "N".equals(myAppsFlag(pkg))
                && prefs.getBoolean("BACK_FROM_UNINSTALL", false) && myAppsBroadcastFor(pkg));
        assertTrue(api.server.paths.contains("/api/json/apptrack/uninstall"));
        assertEquals("N", myAppsFlag(pkg));
        assertTrue(prefs.getBoolean("BACK_FROM_UNINSTALL", false));
        assertTrue(myAppsBroadcastFor(pkg));
    }

    @Test
    public void referrerBroadcastStoresTheSearchAndReachesBamInstall() throws Exception {
        String search = "playlistName=Torches&feedCardType=search&psType=cat&playlistDescription=Bright";
        // The referrer carries the search as URL-safe Base64 without line wrapping in an
        // encodedSearch parameter, next to an ordinary utm_source parameter.
        String referrer = "utm_source=ads&encodedSearch=" + Base64.encodeToString(search.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // Runs the main looper so the broadcast reaches the manifest receiver before its effects
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only utm_source=ads is stored as install.referrer, so the encodedSearch parameter is
        // expected to be taken out of it.
        assertEquals("utm_source=ads", prefs.getString("install.referrer", null));

        // runStartedService returns the intent the service was started with, and that intent must
        // already carry the decoded search, equal to the plain string built above.
        Intent started = StandInServer.runStartedService(com.soldenor.android.bestapps.service.ReferrerInstallTrackService.class);
        assertEquals(search, started.getStringExtra("searchString"));
        // The service reports to baminstall and stores the search under last.search.feedcard; the
        // playlist name Torches is the part checked.
        StandInServer.waitFor(() -> api.server.paths.contains("/api/json/apptrack/baminstall") && prefs.getString("last.search.feedcard", "").contains("Torches"));
        assertTrue(api.server.paths.contains("/api/json/apptrack/baminstall"));
        assertTrue(prefs.getString("last.search.feedcard", ""), prefs.getString("last.search.feedcard", "").contains("Torches"));
    }

    private void post(String path, String form) throws Exception {
        // Posts a form straight to the server, without going through the app, to set up state the
        // server will later serve.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + BestAppsApi.apiHost + path).openConnection();
        c.setDoOutput(true);
        // Appends this install's appId, which ties the form to the same install the app later
        // requests as.
        c.getOutputStream().write((form + "&appId=" + BestAppsApi.getAppId(context)).getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }

    /** The home screen binds a widget and starts its configure activity; returns the row it then shows. */
    private ViewGroup addWidget(Class<?> provider, int wid) throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // The info names the provider class, so AppWidgetManager reports widget id wid as
        // belonging to that provider.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, provider);
        widgets.putWidgetInfo(wid, info);
        Activity configure = Robolectric.buildActivity(WidgetConfigure.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid)).create().get();
        // Configuration finishes within onCreate, so the activity must already have set RESULT_OK,
        // the result that tells the home screen to keep the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        // Running WidgetUpdateService draws the widget, and getViewFor stays null until it has
        // done so.
        StandInServer.runStartedService(WidgetUpdateService.class);
        StandInServer.waitFor(() -> widgets.getViewFor(wid) != null);
        return (ViewGroup) widgets.getViewFor(wid).findViewById(R.id.widget_apps);
    }

    private static String title(ViewGroup row, int index) {
        // Each child of the row is one app tile, and its widget_app_title holds the name shown.
        return ((TextView) row.getChildAt(index).findViewById(R.id.widget_app_title)).getText().toString();
    }

    /** Taps an app of a widget row and returns the activity that opens. */
    private Intent tap(ViewGroup row, int index) {
        // The click sends whatever the tile posts, and idling the main looper lets that work run
        // before the started activity is read.
        row.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void favoritesWidgetDrawsTheStarredAppsAndOpensAnInstalledOneOrTheDetails() throws Exception {
        // Stars two apps on the server for this install; only torch is installed on the device, so
        // the two tiles must take different paths when tapped.
        post("/api/json/userapp/favorite", "packageName=org.demoshop.torch");
        post("/api/json/userapp/favorite", "packageName=org.demoshop.tidy");
        install("org.demoshop.torch");

        ViewGroup row = addWidget(FavoriteAppsWidget.class, 7);
        // Two starred apps give two tiles, titled with the names the server holds for each
        // package.
        assertEquals(2, row.getChildCount());
        assertEquals("Bright Torch", title(row, 0));
        assertEquals("Tidy Storage", title(row, 1));

        // The installed app opens straight at its launcher activity Main.
        assertEquals(new ComponentName("org.demoshop.torch", "org.demoshop.torch.Main"), tap(row, 0).getComponent());
        Intent details = tap(row, 1);
        // The app that isn't installed opens DetailsActivity instead, with the app passed as the
        // Parcelable extra "app".
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // Gives the extras the app's class loader, so the App parcelable can be rebuilt when it is
        // read.
        details.setExtrasClassLoader(App.class.getClassLoader());
        assertEquals("org.demoshop.tidy", ((App) details.getParcelableExtra("app")).packageName);
    }

    @Test
    public void latestAppsWidgetShowsTheAppJustInstalled() throws Exception {
        AppPersistenceManager.setMigrationComplete(true, context);
        String pkg = "org.demoshop.units";
        install(pkg);
        sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, pkg);
        StandInServer.runStartedService(com.soldenor.android.bestapps.service.InstallsTrackerService.class);
        // The widget is added only after the service has marked the app installed and broadcast
        // it, so the latest list already holds the app.
        StandInServer.waitFor(() -> "Y".equals(myAppsFlag(pkg)) && myAppsBroadcastFor(pkg));

        ViewGroup row = addWidget(LatestAppsInstalledWidget.class, 8);
        assertEquals(1, row.getChildCount());
        // The title is the package name because install() labels each app with it.
        assertEquals(pkg, title(row, 0));
        assertEquals(new ComponentName(pkg, pkg + ".Main"), tap(row, 0).getComponent());
    }

    @Test
    public void appsOfTheDayWidgetIsRedrawnByTheDailyAlarm() throws Exception {
        ViewGroup row = addWidget(AppsOfTheDayWidget.class, 9);
        // The apps of the day come from the server, and at least one is needed to compare after
        // the redraw.
        assertTrue(row.getChildCount() > 0);
        String first = title(row, 0);

        // Blank the widget, then let the alarm that MainActivity schedules fire.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Replaces the drawn widget with an empty widget_apps layout, so children that reappear
        // can only come from a redraw.
        manager.updateAppWidget(9, new RemoteViews(context.getPackageName(), R.layout.widget_apps));
        new Alarm().scheduleDailyAppsAlarm(context);
        // Sending the next alarm's PendingIntent fires it without advancing the clock; the update
        // service it starts is then run like the others.
        shadowOf((AlarmManager) context.getSystemService(Application.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        StandInServer.runStartedService(WidgetUpdateService.class);
        StandInServer.waitFor(() -> ((ViewGroup) shadowOf(manager).getViewFor(9).findViewById(R.id.widget_apps)).getChildCount() > 0);
        // The same app leads after the redraw, so the day's list is expected not to change between
        // the two draws.
        assertEquals(first, title((ViewGroup) shadowOf(manager).getViewFor(9).findViewById(R.id.widget_apps), 0));
    }

    @Test
    public void countOpenReceiverCountsAndStartsALauncherActivityOnly() {
        String pkg = "org.demoshop.units";
        install(pkg);
        // CountOpenReceiver counts opens on the app's my_apps row, so the row must exist before
        // the broadcast.
        InstalledApp row = new InstalledApp();
        row.packageName = pkg;
        row.label = "Unit Wizard";
        AppPersistenceManager.getInstance(AppDatabaseHelper.openDatabase(context)).insertApp(row, 0);

        // The explicit component sends the intent straight to CountOpenReceiver; the extras name
        // the package and the activity to open.
        context.sendBroadcast(new Intent(context, com.soldenor.android.bestapps.CountOpenReceiver.class)
                .putExtra("packageName", pkg).putExtra("mainActivity", pkg + ".Main"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ComponentName(pkg, pkg + ".Main"), shadowOf(context).getNextStartedActivity().getComponent());
        Cursor c = AppDatabaseHelper.openDatabase(context).rawQuery("SELECT usage FROM my_apps WHERE pkg_name = ?", new String[]{pkg});
        assertTrue(c.moveToFirst());
        // One open raises usage on the new row to 1.
        assertEquals(1, c.getInt(0));
        c.close();

        // Settings exists but has no launcher filter, so the receiver starts nothing and shows a
        // toast instead.
        context.sendBroadcast(new Intent(context, com.soldenor.android.bestapps.CountOpenReceiver.class)
                .putExtra("packageName", pkg).putExtra("mainActivity", pkg + ".Settings"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(context).getNextStartedActivity());
        assertEquals("Unable to open app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installTapsOpenTheMarketFromTheFirstTapAndTrackIt() throws Exception {
        // setup() takes a plain activity through create, start and resume, so installApp has a
        // live activity to start the market from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        App ad = new App();
        ad.packageName = "org.demoshop.snapfx";
        // The ad's click URL points at the server, which the test expects to have seen at
        // /click/hop/<package> by the time the market opens.
        ad.clickRedirectUrl = "http://" + BestAppsApi.apiHost + "/click/org.demoshop.snapfx";
        AppIntents.installApp(activity, ad, "home", null);
        // With a click URL the market opens only after installApp has returned, so the test waits
        // for it.
        StandInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Uri.parse("market://details?id=org.demoshop.snapfx"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(api.server.paths.contains("/click/hop/org.demoshop.snapfx"));
        // The first tap already sets SHOWINSTALLBACKMESSAGE to 1.
        assertEquals(1, prefs.getInt("SHOWINSTALLBACKMESSAGE", 0));
        // The market tracking call may arrive after the activity starts, so it is awaited on its
        // own.
        StandInServer.waitFor(() -> api.server.paths.contains("/api/json/apptrack/market"));
        assertTrue(api.server.paths.contains("/api/json/apptrack/market"));

        App plain = new App();
        plain.packageName = "org.demoshop.trails";
        // Without a click URL the market intent starts during the call, with no wait, and its URI
        // carries a referrer parameter after the package id.
        AppIntents.installApp(activity, plain, "home", null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .startsWith("market://details?id=org.demoshop.trails&referrer="));
    }
}
