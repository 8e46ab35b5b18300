/*
 * Tests that alarms, push messages, push registration and the one-app widget each work when
 * started the way Android starts them, by sending the system broadcasts and firing the scheduled
 * alarms. The StandInServer rule serves the API, and the tests read the paths it recorded through
 * api.server.paths. push() is the common path for push messages: it clears old notifications,
 * broadcasts the receive intent, runs the started GCMIntentService, and waits for the service's
 * "NOTIFICATION" broadcast before reading what was posted. The WidgetsByProvider shadow copies
 * provider-wide widget updates onto each bound widget id, so the widget test can read the drawn
 * views with getViewFor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.soldenor.android.BlenderActivity;
import com.soldenor.android.DetailsActivity;
import com.soldenor.android.MainActivity;
import com.soldenor.android.bestapps.Alarm;
import com.soldenor.android.bestapps.GCMIntentService;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.widget.OneAppWidgetProvider;
import com.soldenor.android.bestapps.widget.OneAppWidgetService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Alarms, push messages and the one-app widget, each started the way Android starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationsAndOneAppWidgetTest.WidgetsByProvider.class)
public class NotificationsAndOneAppWidgetTest {

    /** Robolectric drops updates addressed to a provider; the home screen applies them to its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetsByProvider extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up the widget ids bound to this provider, such as id 5 from putWidgetInfo in
            // the widget test, and applies the same views to each of them; a provider with no
            // bound ids updates nothing.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * A new server is set up for each test, so state stored on it by one test does not carry into
     * the next.
     */
    @Rule
    public StandInServer api = new StandInServer();

    /**
     * Each test runs in a fresh test instance with a fresh application, so these preferences and
     * this notification manager start empty for every test.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Application.NOTIFICATION_SERVICE);

    /** The screen a notification's PendingIntent opens: the last intent of its task stack. */
    private static Intent opened(PendingIntent pendingIntent) {
        // An empty array would make the index below -1 and throw, so this only works for
        // PendingIntents that were built from activity intents.
        Intent[] intents = shadowOf(pendingIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    private int toldCount() {
        int count = 0;
        // Counts every "NOTIFICATION" broadcast sent since the test began, not just the ones since
        // the last push, so callers must compare against a count taken earlier.
        for (Intent i : shadowOf(context).getBroadcastIntents()) {
            count += "NOTIFICATION".equals(i.getAction()) ? 1 : 0;
        }
        return count;
    }

    /** Sends a push message and returns the notification it posts. */
    private Notification push(Intent message) throws Exception {
        // Without this, getNotification could return an earlier push's notification that was
        // posted under the same id.
        notifications.cancelAll();
        // The receive action plus the package-name category is the form in which push messages
        // arrive for this app.
        context.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName()));
        // The count is taken before the service runs, so each push waits for its own broadcast:
        // after the first push the count is 1, and the second push waits until it reaches 2.
        int told = toldCount();
        StandInServer.runStartedService(GCMIntentService.class);
        // The service works on its own thread: wait until it has posted and then broadcast.
        StandInServer.waitFor(() -> toldCount() > told);
        // The lookup uses the gcm icon's resource id as the notification id, which is the id the
        // test expects the service to post under.
        return shadowOf(notifications).getNotification(R.drawable.gcm_notification_icon);
    }

    @Test
    public void firstHourAlarmPostsTheNotificationOpeningTheHomeScreen() throws Exception {
        // Schedules the alarm, fires its PendingIntent the way AlarmManager would, then idles the
        // main looper so the receiver finishes before the checks.
        new Alarm().scheduleFirstHourAlarm(context);
        shadowOf((AlarmManager) context.getSystemService(Application.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification n = shadowOf(notifications).getNotification(R.drawable.fc_like_off);
        assertNotNull(n);
        assertEquals(MainActivity.class.getName(), opened(n.contentIntent).getComponent().getClassName());
        // The "YES" flag records that the first-hour notification has been shown.
        assertEquals("YES", prefs.getString("FIRST_HOUR_NOTIFICATION", null));
    }

    @Test
    public void pushMessageOfEachTypeOpensItsScreenAndRaisesTheFlag() throws Exception {
        Notification n = push(new Intent().putExtra("type", "home").putExtra("contentTitle", "New picks").putExtra("contentText", "For you")
                .putExtra("requestTrack", "true"));
        assertEquals(MainActivity.class.getName(), opened(n.contentIntent).getComponent().getClassName());
        // The "home" push sets a static flag on the persistence manager's shared instance, along
        // with the GCM_NOTIFICATION preference.
        assertTrue(AppPersistenceManager.instance.hasNewNotification);
        assertEquals("YES", prefs.getString("GCM_NOTIFICATION", null));
        assertTrue(toldCount() > 0);
        // "requestTrack" set to "true" makes the service report the notification to the server,
        // but that report finishes after the notification is posted, so it needs its own wait.
        StandInServer.waitFor(() -> api.server.paths.contains("/api/track/notificationReceived"));
        assertTrue(api.server.paths.contains("/api/track/notificationReceived"));

        n = push(new Intent().putExtra("type", "app").putExtra("appPname", "org.demoshop.torch").putExtra("appTitle", "Bright Torch"));
        Intent details = opened(n.contentIntent);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // Without the app's class loader, the App parcelable in the extras could not be read back.
        details.setExtrasClassLoader(App.class.getClassLoader());
        assertEquals("org.demoshop.torch", ((App) details.getParcelableExtra("app")).packageName);

        // "similar" keeps the home screen on a tap; its Similar button opens the search.
        n = push(new Intent().putExtra("type", "similar").putExtra("appPname", "org.demoshop.tidy").putExtra("appTitle", "Tidy Storage"));
        assertEquals(MainActivity.class.getName(), opened(n.contentIntent).getComponent().getClassName());
        // Index 1 is the second action button; the test depends on the Similar button having this
        // position.
        Notification.Action similar = n.actions[1];
        assertEquals("Similar", similar.title.toString());
        assertEquals(BlenderActivity.class.getName(), opened(similar.actionIntent).getComponent().getClassName());
    }

    @Test
    public void registrationIdIsKeptUntilUnregistered() throws Exception {
        // A registration reply carrying "registration_id" should be stored under
        // GCM_REGISTRATION_ID and marked as registered on the server once the service has run.
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
        StandInServer.runStartedService(GCMIntentService.class);
        StandInServer.waitFor(() -> GCMRegistrar.isRegisteredOnServer(context));
        assertEquals("reg-1", prefs.getString("GCM_REGISTRATION_ID", null));

        // The "unregistered" extra carries the same id, and handling it removes the stored
        // preference key completely.
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "reg-1"));
        StandInServer.runStartedService(GCMIntentService.class);
        StandInServer.waitFor(() -> !prefs.contains("GCM_REGISTRATION_ID"));
        assertFalse(prefs.contains("GCM_REGISTRATION_ID"));
    }

    private String[] feedTitles() throws Exception {
        InputStream in = new URL("http://" + BestAppsApi.apiHost + "/api/json/feed?page=1&itemPerPage=9&widget=true&buildFeed=false&appId="
                + BestAppsApi.getAppId(context)).openStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        JSONArray items = new JSONObject(body.toString("UTF-8")).getJSONObject("apps").getJSONArray("items");
        // Needs at least two feed items; with fewer, getJSONObject throws and the test fails
        // before the widget is touched.
        return new String[]{items.getJSONObject(0).getString("title"), items.getJSONObject(1).getString("title")};
    }

    @Test
    public void oneAppWidgetDrawsTheFirstFeedAppAndMovesToTheNext() throws Exception {
        String[] titles = feedTitles();
        // The home screen binds the widget; the system enables the provider, then asks for an update.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // 5 is an arbitrary id; putWidgetInfo binds it to the provider so the shadow's
        // getAppWidgetIds(provider) returns {5}.
        int wid = 5;
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, OneAppWidgetProvider.class);
        widgets.putWidgetInfo(wid, info);
        // Idling after the enable broadcast lets onEnabled run; it is expected to schedule exactly
        // two alarms.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(info.provider));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf((AlarmManager) context.getSystemService(Application.ALARM_SERVICE)).getScheduledAlarms().size());
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{wid}));
        StandInServer.runStartedService(OneAppWidgetService.class);

        // getViewFor stays null until the first update is applied, so the wait checks both that a
        // view exists and that it shows the first title.
        StandInServer.waitFor(() -> widgets.getViewFor(wid) != null
                && titles[0].equals(((TextView) widgets.getViewFor(wid).findViewById(R.id.feed_app_title)).getText().toString()));
        assertEquals(titles[0], ((TextView) widgets.getViewFor(wid).findViewById(R.id.feed_app_title)).getText().toString());

        // The click sends the next button's PendingIntent, and idling the looper delivers it so
        // the widget redraws with the second feed app.
        widgets.getViewFor(wid).findViewById(R.id.widget_action_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(titles[1], ((TextView) widgets.getViewFor(wid).findViewById(R.id.feed_app_title)).getText().toString());

        widgets.getViewFor(wid).findViewById(R.id.app_info_container).performClick();
        Intent details = shadowOf(context).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // Only one activity may be started by the tap on the app info area.
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
