/*
 * Receives GCM registration and message callbacks; onMessage picks a notification builder by SDK
 * level. Below 16, buildSimpleNotification uses the support-library builder; otherwise
 * buildRichNotification adds action buttons and an expanded style. Both read the same payload
 * extras, set hasNewNotification on the persistence manager, and build pending intents for the
 * home, details and similar-apps screens behind a MainActivity back stack. They also fetch images
 * through downloadBitmap, post under the small icon's resource id, and record a preference flag
 * plus analytics. Registration ids go to GcmRegistrationHelper.
 */
package com.soldenor.android.bestapps;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.soldenor.android.DetailsActivity;
import com.soldenor.android.MainActivity;
import com.soldenor.android.BlenderActivity;
import unnamed.AppPersistenceManager;
import unnamed.AppDatabaseHelper;
import unnamed.DeviceSupport;
import com.soldenor.android.bestapps.helper.AnalyticsHelper;
import unnamed.BestAppsApi;
import unnamed.AnalyticsTracker;
import unnamed.Logger2;
import unnamed.AppConstants;
import com.soldenor.android.bestapps.helper.GcmRegistrationHelper;
import unnamed.PreferenceHelper;
import unnamed.ResponseException;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.BlenderSearch;
import com.google.android.gcm.GCMRegistrar;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Handles push callbacks for the sender id from AppConstants and turns each message into a status bar
 * notification.
 */
public class GCMIntentService extends com.google.android.gcm.GCMBaseIntentService {

    public GCMIntentService() {
        super(AppConstants.senderId);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        // A null id is dropped, so the helper is only ever called with an actual registration.
        if (registrationId != null) {
            GcmRegistrationHelper.register(context, registrationId);
        }
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        // Unregistering happens only when GCMRegistrar.isRegisteredOnServer returns true for this
        // context. Otherwise the callback is only logged.
        if (GCMRegistrar.isRegisteredOnServer(context)) {
            GcmRegistrationHelper.unregister(context, registrationId);
        } else {
            Log.i("GCMIntentService", "Ignoring unregister callback");
        }
    }

    @Override
    protected void onMessage(Context context, Intent intent) {

        // if version below 4.1
        if (DeviceSupport.getInstance().getSdkVersion() < 16) {
            buildSimpleNotification(context, intent);
        } else {
            buildRichNotification(context, intent, true);
        }

        // Tracking runs only after the notification has been posted, and only when the
        // "requestTrack" extra equals "true" ignoring case.
        if (intent != null && "true".equalsIgnoreCase(intent.getStringExtra("requestTrack"))) {
            // Send tracking to server.
            try {
                // The Object array alternates parameter names and values, giving four name/value
                // pairs taken straight from the payload extras.
                BestAppsApi
                        .requestApiShortTimeout("/api/track/notificationReceived",
                                true, this,
                                new Object[]{
                                        "notificationClass",
                                        intent.getStringExtra("notificationClass") ,
                                        "contentTitle",
                                        intent.getStringExtra("contentTitle") ,
                                        "contentText",
                                        intent.getStringExtra("contentText") ,
                                        "contentInfo",
                                        intent.getStringExtra("contentInfo") }).execute();
            } catch (ResponseException e) {
                // Failures are only logged: ResponseException goes to Log.e and anything else to
                // Logger2. A tracking error never affects the notification already shown.
                Log.e("blackmarket", "GCMIntentService - exception calling /api/track/notificationReceived [" + e + "]");

            } catch (Exception e) {
                Logger2.log("GCMIntentService - exception calling /api/track/notificationReceived [" + e + "]");

            }
        }

    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        // Puts the number of messages the server discarded into the gcm_deleted string and shows
        // it through the plain notification path.
        final String message = getString(R.string.gcm_deleted, total);
        showNotification(context, message);
    }

    @Override
    public void onError(Context context, String errorId) {
        // nothing to do here.
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Posts a basic notification that opens MainActivity. It always uses id 0, so a later call
     * replaces an earlier one; the push notifications use the icon's resource id and don't
     * overwrite it.
     */
    private static void showNotification(Context context, String message) {
        final long when = System.currentTimeMillis();
        final NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final String title = context.getString(R.string.app_name);
        final Intent notificationIntent = new Intent(context,
                MainActivity.class);

        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops the activities above
        // it, rather than stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final PendingIntent intent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        // Ticker and content text are both the message, and the title is the app name.
        final Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.gcm_notification_icon)
                .setTicker(message).setWhen(when).setContentTitle(title).setContentText(message).setContentIntent(intent).build();
        // Auto-cancel removes the notification from the status bar once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(0, notification);
    }

    /**
     * Builds the pre-API-16 notification with NotificationCompat. It reads the payload extras,
     * prepares pending intents for the home, details and similar-apps screens, and picks the tap
     * target from "type". A missing type falls back to "home". Any other unrecognized type leaves
     * the notification with no content intent.
     */
    private void buildSimpleNotification(Context context, Intent intent) {
        String defaultNotificationTitle = "";
        String defaultNotificationText = "";
        String defaultNotificationInfo = "";
        String type = "";
        String appTitle = "";
        String appPname = "";
        String largeIcon = "";
        String timeStr = "";
        String notificationClass = "";

        // Any of these extras may be null; the "" initial values above are always overwritten by
        // these reads.
        defaultNotificationText = intent.getStringExtra("contentText");
        defaultNotificationTitle = intent.getStringExtra("contentTitle");
        defaultNotificationInfo = intent.getStringExtra("contentInfo");
        type = intent.getStringExtra("type");
        appTitle = intent.getStringExtra("appTitle");
        largeIcon = intent.getStringExtra("largeIcon");
        appPname = intent.getStringExtra("appPname");
        timeStr = intent.getStringExtra("time");
        notificationClass = intent.getStringExtra("notificationClass");


        if (type == null) {
            type = "home";
        }

        long notificationWhen = 0;
        // "time" is epoch milliseconds as text, so "1500" gives 1500 ms after the epoch. Absent or
        // empty uses the current time. A non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        if (timeStr != null && timeStr.length() > 0) {
            notificationWhen = Long.valueOf(timeStr);
        } else {
            notificationWhen = System.currentTimeMillis();
        }

        SQLiteDatabase db = AppDatabaseHelper.openDatabase(this);
        AppPersistenceManager appRepository = AppPersistenceManager.getInstance(db);
        // Only the in-memory field is set, on the instance getInstance returns for this database;
        // nothing is written to the database here.
        appRepository.hasNewNotification = true;

        // A minimal App with only package name and title. It is passed to the details and
        // similar-apps screens and used for the uninstall URI.
        App app = new App();
        app.packageName = appPname;
        app.title = appTitle;
        app.description = "";

        Intent mNotifyIntent = new Intent(context,
                MainActivity.class);
        mNotifyIntent.putExtra("PUSH_NOTIFICATION", "notification");
        if (notificationClass != null) {
            mNotifyIntent.putExtra("notificationClass", notificationClass);
        }
        mNotifyIntent.putExtra("notification_sent_key",
                "fetchplus_notification_android_fetch");

        // The label is built from the raw extras. Title "Hi" and text "There" give "contentTitle:
        // Hi contentText:There", and a null extra appends as "null". The same string goes on every
        // target intent and into the analytics event.
        mNotifyIntent
                .putExtra(
                        "notification_label",
                        new StringBuilder()
                                .append("contentTitle: ")
                                .append(defaultNotificationTitle)
                                .append(" contentText:")
                                .append(defaultNotificationText)
                                .toString());

        TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(MainActivity.class);
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(mNotifyIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching earlier pending intent gets
        // this payload's extras instead of keeping stale ones.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);



        // forApp wraps the app as the search object that the similar-apps screen receives under
        // BLENDER_SEARCH_OBJECT.
        BlenderSearch blenderSearch = BlenderSearch.forApp(app);
        TaskStackBuilder blenderStackBuilder = TaskStackBuilder.from(context);
        Intent blenderIntent = new Intent(context, BlenderActivity.class);
        blenderIntent.setAction("ENTITY_ACTION");
        // CLEAR_TOP brings an existing BlenderActivity forward and finishes the activities above
        // it, rather than pushing another copy.
        blenderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        blenderIntent.putExtra("notification_sent_key", "fetchplus_notification_android_fetch");
        blenderIntent.putExtra("notification_label", new StringBuilder().append("contentTitle: ").append(defaultNotificationTitle).append(" contentText:").append(defaultNotificationText).toString());
        blenderIntent.putExtra("BLENDER_SEARCH_OBJECT", blenderSearch);
        blenderIntent.putExtra("referrer", "fetchplus_notification_android_fetch");
        if (notificationClass != null) blenderIntent.putExtra("notificationClass", notificationClass);

        blenderStackBuilder.addParentStack(MainActivity.class);
        blenderStackBuilder.addNextIntent(blenderIntent);

        PendingIntent blenderPendingIntent = blenderStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        TaskStackBuilder stackDetailsBuilder = TaskStackBuilder.from(context);
        Intent mDetailsNotifyIntent = new Intent(context,
                DetailsActivity.class);
        // The details screen is reached the same way. The App itself travels as the "app" extra,
        // so App must be a Serializable or Parcelable type for putExtra to accept it.
        mDetailsNotifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mDetailsNotifyIntent.putExtra("app", app);
        mDetailsNotifyIntent.putExtra("referrer",
                "fetchplus_notification_android_fetch");
        mDetailsNotifyIntent.putExtra("notification_sent_key",
                "fetchplus_notification_android_fetch");
        mDetailsNotifyIntent
                .putExtra(
                        "notification_label",
                        new StringBuilder()
                                .append("contentTitle: ")
                                .append(defaultNotificationTitle)
                                .append(" contentText:")
                                .append(defaultNotificationText)
                                .toString());
        if (notificationClass != null)
            mDetailsNotifyIntent.putExtra("notificationClass", notificationClass);
        // Adds the back stack for the Intent (but not the Intent itself)
        stackDetailsBuilder.addParentStack(MainActivity.class);
        // Adds the Intent that starts the Activity to the top of the stack
        stackDetailsBuilder.addNextIntent(mDetailsNotifyIntent);
        PendingIntent detailsPendingIntent = stackDetailsBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        TaskStackBuilder stackUninstallBuilder = TaskStackBuilder.from(context);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
        uninstallIntent.setData(Uri.parse("package:" + app.packageName));
        stackUninstallBuilder.addNextIntent(uninstallIntent);
        stackUninstallBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);


        Intent msg = new Intent(Intent.ACTION_SEND);
        msg.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_text_bam_for_android));
        msg.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append("https://play.google.com/store/apps/details?id=").append(appPname).append("\n").append(getString(R.string.email_text_check_out)).append("\n\n").toString());
        msg.setType("text/plain");

        TaskStackBuilder stackShareBuilder = TaskStackBuilder.from(context);
        stackShareBuilder.addNextIntent(msg);
        stackShareBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // A missing or empty title, text or info becomes "" rather than being parsed. Non-empty
        // values are parsed as HTML, while the ticker gets the raw title. Only the default lights
        // are requested, so no default sound or vibration.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context)

                .setSmallIcon(R.drawable.gcm_notification_icon)
                .setContentTitle(
                        (defaultNotificationTitle != null && defaultNotificationTitle
                                .length() > 0) ? android.text.Html
                                .fromHtml(defaultNotificationTitle) : "")
                .setContentText(
                        (defaultNotificationText != null && defaultNotificationText
                                .length() > 0) ? android.text.Html
                                .fromHtml(defaultNotificationText) : "")
                .setContentInfo(
                        (defaultNotificationInfo != null && defaultNotificationInfo
                                .length() > 0) ? android.text.Html
                                .fromHtml(defaultNotificationInfo) : "")
                .setWhen(notificationWhen)
                .setLargeIcon(downloadBitmap(largeIcon))
                .setTicker(defaultNotificationTitle).setDefaults(Notification.DEFAULT_LIGHTS)
                .setColor(context.getResources().getColor(R.color.app_primary));

        // The "GCM_NOTIFICATION" flag goes to default shared preferences and the event to both
        // analytics helpers. On this path that happens before the notification is posted; the rich
        // path records it afterwards.
        PreferenceHelper.savePreferenceString(PreferenceManager
                .getDefaultSharedPreferences(context), "GCM_NOTIFICATION", "YES");
        AnalyticsHelper.track(context, "NOTIFICATION");

        // The event label is the same "contentTitle: … contentText:…" string put on the intents,
        // with a value of 0.
        AnalyticsTracker.sendEvent(context, "fetchplus_notification_android_fetch", "Notification Received", new StringBuilder().append("contentTitle: ").append(defaultNotificationTitle).append(" contentText:").append(defaultNotificationText).toString(), 0L);


        // Types match case-insensitively: "home" opens MainActivity, "app" the details screen and
        // "similar" the similar-apps screen.
        if (type.equalsIgnoreCase("home")) {
            mBuilder.setContentIntent(resultPendingIntent);
        } else if (type.equalsIgnoreCase("app")) {
            mBuilder.setContentIntent(detailsPendingIntent);
        } else if (type.equalsIgnoreCase("similar")) {
            mBuilder.setContentIntent(blenderPendingIntent);
        }

        // getNotification is the support builder's older name for build.
        Notification n = mBuilder.getNotification();
        n.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The small icon's resource id doubles as the notification id, so each push replaces the
        // previous one instead of stacking a second entry.
        notificationManager.notify(R.drawable.gcm_notification_icon, n);
    }

    @TargetApi(16)
    private void buildRichNotification(Context context, Intent intent, boolean isNewNotificationAvailable) {
        String defaultNotificationTitle = "";
        String defaultNotificationText = "";
        String defaultNotificationInfo = "";
        String type = "";
        String appTitle = "";
        String appPname = "";
        String largeIcon = "";
        String timeStr = "";
        String notificationClass = "";

        String bigContentTitle = "";
        String bigText = "";
        String bigPicture = "";
        String summaryText = "";

        // A present text ends in a newline, and that same string feeds the label extras and the
        // analytics event.
        defaultNotificationText = intent.getStringExtra("contentText") != null ? intent.getStringExtra("contentText") + "\n" : "";
        defaultNotificationTitle = intent.getStringExtra("contentTitle");
        type = intent.getStringExtra("type");
        appTitle = intent.getStringExtra("appTitle");
        largeIcon = intent.getStringExtra("largeIcon");

        bigContentTitle = intent.getStringExtra("bigContentTitle");
        bigPicture = intent.getStringExtra("bigPicture");
        bigText = intent.getStringExtra("bigText");
        summaryText = intent.getStringExtra("summaryText");
        defaultNotificationInfo = intent.getStringExtra("contentInfo");
        appPname = intent.getStringExtra("appPname");
        timeStr = intent.getStringExtra("time");
        notificationClass = intent.getStringExtra("notificationClass");

        // Same fallback as the simple path: no type means the home screen.
        if (type == null) type = "home";

        long notificationWhen = 0;
        // Parsed exactly as in buildSimpleNotification, including the NumberFormatException on
        // non-numeric text.
        if (timeStr != null && timeStr.length() > 0) {
            notificationWhen = Long.valueOf(timeStr);
        } else {
            notificationWhen = System.currentTimeMillis();
        }

        SQLiteDatabase db = AppDatabaseHelper.openDatabase(this);
        AppPersistenceManager appRepository = AppPersistenceManager.getInstance(db);
        // As in the simple path, only the in-memory flag on the returned instance is set.
        appRepository.hasNewNotification = true;

        App app = new App();
        app.packageName = appPname;
        app.title = appTitle;
        app.description = "";

        Intent mNotifyIntent = new Intent(context, MainActivity.class);
        mNotifyIntent.putExtra("PUSH_NOTIFICATION", "notification");
        if (notificationClass != null) {
            mNotifyIntent.putExtra("notificationClass", notificationClass);
        }
        mNotifyIntent.putExtra("notification_sent_key", "fetchplus_notification_android_fetch");
        mNotifyIntent.putExtra("notification_label", new StringBuilder().append("contentTitle: ").append(defaultNotificationTitle).append(" contentText:").append(defaultNotificationText).toString());

        TaskStackBuilder stackHomeBuilder = TaskStackBuilder.from(context);
        stackHomeBuilder.addParentStack(MainActivity.class);
        stackHomeBuilder.addNextIntent(mNotifyIntent);
        PendingIntent homeNotifyPendingIntent = stackHomeBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        BlenderSearch blenderSearch = BlenderSearch.forApp(app);
        TaskStackBuilder blenderStackBuilder = TaskStackBuilder.from(context);
        Intent blenderIntent = new Intent(context, BlenderActivity.class);
        blenderIntent.setAction("ENTITY_ACTION");
        blenderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        blenderIntent.putExtra("BLENDER_SEARCH_OBJECT", blenderSearch);
        blenderIntent.putExtra("notification_sent_key", "fetchplus_notification_android_fetch");
        blenderIntent.putExtra("notification_label", new StringBuilder().append("contentTitle: ").append(defaultNotificationTitle).append(" contentText:").append(defaultNotificationText).toString());
        blenderIntent.putExtra("referrer", "fetchplus_notification_android_fetch");
        if (notificationClass != null) blenderIntent.putExtra("notificationClass", notificationClass);

        blenderStackBuilder.addParentStack(MainActivity.class);
        blenderStackBuilder.addNextIntent(blenderIntent);

        PendingIntent blenderPendingIntent = blenderStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        TaskStackBuilder detailsStackBuilder = TaskStackBuilder.from(context);
        Intent mDetailsNotifyIntent = new Intent(context, DetailsActivity.class);
        mDetailsNotifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mDetailsNotifyIntent.putExtra("app", app);
        mDetailsNotifyIntent.putExtra("referrer", "fetchplus_notification_android_fetch");
        mDetailsNotifyIntent.putExtra("notification_sent_key", "fetchplus_notification_android_fetch");
        mDetailsNotifyIntent.putExtra("notification_label", new StringBuilder().append("contentTitle: ").append(defaultNotificationTitle).append(" contentText:").append(defaultNotificationText).toString());

        if (notificationClass != null) mDetailsNotifyIntent.putExtra("notificationClass", notificationClass);

        detailsStackBuilder.addParentStack(MainActivity.class);
        detailsStackBuilder.addNextIntent(mDetailsNotifyIntent);
        PendingIntent detailsPendingIntent = detailsStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        TaskStackBuilder stackUninstallBuilder = TaskStackBuilder.from(context);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
        uninstallIntent.setData(Uri.parse("package:" + app.packageName));
        stackUninstallBuilder.addNextIntent(uninstallIntent);
        // FLAG_ONE_SHOT lets the uninstall action fire once; after that the pending intent can't
        // be sent again.
        PendingIntent uninstallPendingIntent = stackUninstallBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);

        Intent msg = new Intent(Intent.ACTION_SEND);
        msg.putExtra(Intent.EXTRA_SUBJECT, "Qova for Android");
        // The share text is the store details page address for app.packageName, then the check-out
        // string, then two newlines. The subject is a fixed literal.
        msg.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append("https://play.google.com/store/apps/details?id=").append(app.packageName).append("\n").append(getString(R.string.email_text_check_out)).append("\n\n").toString());
        msg.setType("text/plain");
        TaskStackBuilder stackShareBuilder = TaskStackBuilder.from(context);
        stackShareBuilder.addNextIntent(msg);
        PendingIntent sharePendingIntent = stackShareBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // fromHtml turns tags such as <b> into styled text, while empty or absent fields become
        // "". The ticker keeps the raw title. Only default lights are requested, with no default
        // sound or vibration.
        Notification.Builder builder = new Notification.Builder(context)

                .setContentTitle((defaultNotificationTitle != null && defaultNotificationTitle.length() > 0) ? android.text.Html.fromHtml(defaultNotificationTitle) : "")
                .setContentText((defaultNotificationText != null && defaultNotificationText.length() > 0) ? android.text.Html.fromHtml(defaultNotificationText) : "")
                .setContentInfo((defaultNotificationInfo != null && defaultNotificationInfo.length() > 0) ? android.text.Html.fromHtml(defaultNotificationInfo) : "")

                .setSmallIcon(R.drawable.gcm_notification_icon)
                .setWhen(notificationWhen)
                .setLargeIcon(downloadBitmap(largeIcon))
                .setTicker(defaultNotificationTitle).setDefaults(Notification.DEFAULT_LIGHTS);
        // Notification.Builder.setColor exists only from API 21, so older devices skip the accent
        // color.
        if (DeviceSupport.getInstance().getSdkVersion() >= 21) {
            builder.setColor(context.getResources().getColor(R.color.app_primary));
        }

        // Each branch sets the tap target, action buttons and an optional expanded style. When
        // both bigPicture and bigText arrive, the later setStyle call wins, so the big-text style
        // replaces the picture. Any other type keeps only the base fields, with no content intent
        // or actions.
        if (type.equalsIgnoreCase("home")) {

            builder.setContentIntent(homeNotifyPendingIntent);
            // Action icon 0 means the button has no icon; the home pending intent serves as both
            // tap target and action.
            builder.addAction(0, "Open Qova", homeNotifyPendingIntent);
            builder.setLargeIcon(downloadBitmap(largeIcon));
            // bigContentTitle and summaryText are parsed as HTML only when non-empty; otherwise
            // they are passed through as null or "".
            if (bigPicture != null) builder.setStyle(new Notification.BigPictureStyle()
                            .setBigContentTitle((bigContentTitle != null && bigContentTitle.length() > 0) ? android.text.Html.fromHtml(bigContentTitle) : bigContentTitle)
                            .setSummaryText((summaryText != null && summaryText.length() > 0) ? android.text.Html.fromHtml(summaryText) : summaryText)
                            .bigPicture(downloadBitmap(bigPicture))
            );

            if (bigText != null) builder.setStyle(new Notification.BigTextStyle()
                            .setBigContentTitle((bigContentTitle != null && bigContentTitle.length() > 0) ? android.text.Html.fromHtml(bigContentTitle) : bigContentTitle)
                            .setSummaryText((summaryText != null && summaryText.length() > 0) ? android.text.Html.fromHtml(summaryText) : summaryText)
                            .bigText((bigText != null && bigText.length() > 0) ? android.text.Html.fromHtml(bigText) : bigText)
            );

        } else if (type.equalsIgnoreCase("app")) {
            // "app" notifications open details on tap and offer buttons for both the home screen
            // and details.
            builder.setContentIntent(detailsPendingIntent);
            builder.addAction(0, "Open Qova", homeNotifyPendingIntent);
            builder.addAction(0, "Details", detailsPendingIntent);
            builder.setLargeIcon(downloadBitmap(largeIcon));

            if (bigPicture != null) builder.setStyle(new Notification.BigPictureStyle()
                            .setBigContentTitle((bigContentTitle != null && bigContentTitle.length() > 0) ? android.text.Html.fromHtml(bigContentTitle) : bigContentTitle)
                            .setSummaryText((summaryText != null && summaryText.length() > 0) ? android.text.Html.fromHtml(summaryText) : summaryText)
                            .bigPicture(downloadBitmap(bigPicture))
            );

            if (bigText != null) builder.setStyle(new Notification.BigTextStyle()
                            .setBigContentTitle((bigContentTitle != null && bigContentTitle.length() > 0) ? android.text.Html.fromHtml(bigContentTitle) : bigContentTitle)
                            .setSummaryText((summaryText != null && summaryText.length() > 0) ? android.text.Html.fromHtml(summaryText) : summaryText)
                            .bigText((bigText != null && bigText.length() > 0) ? android.text.Html.fromHtml(bigText) : bigText)
            );

        } else if (type.equalsIgnoreCase("similar")) {
            // "similar" notifications open home on tap and offer share, similar-apps and uninstall
            // actions. The large icon comes only from the base builder call above.
            builder.setContentIntent(homeNotifyPendingIntent);
            builder.addAction(0, "Share", sharePendingIntent);
            builder.addAction(0, "Similar", blenderPendingIntent);
            builder.addAction(0, "Uninstall", uninstallPendingIntent);
            if (bigPicture != null) builder.setStyle(new Notification.BigPictureStyle()
                            .setBigContentTitle((bigContentTitle != null && bigContentTitle.length() > 0) ? android.text.Html.fromHtml(bigContentTitle) : bigContentTitle)
                            .setSummaryText((summaryText != null && summaryText.length() > 0) ? android.text.Html.fromHtml(summaryText) : summaryText)
                            .bigPicture(downloadBitmap(bigPicture))
            );

            if (bigText != null) builder.setStyle(new Notification.BigTextStyle()
                            .setBigContentTitle((bigContentTitle != null && bigContentTitle.length() > 0) ? android.text.Html.fromHtml(bigContentTitle) : bigContentTitle)
                            .setSummaryText((summaryText != null && summaryText.length() > 0) ? android.text.Html.fromHtml(summaryText) : summaryText)
                            .bigText((bigText != null && bigText.length() > 0) ? android.text.Html.fromHtml(bigText) : bigText)
            );

        }
        // build() needs API 16; @TargetApi declares this and the SDK check in onMessage guarantees
        // it.
        Notification n = builder.build();
        n.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(R.drawable.gcm_notification_icon, n);
        // Here the preference flag and analytics are recorded after posting, the reverse of the
        // simple path's order.
        PreferenceHelper.savePreferenceString(PreferenceManager.getDefaultSharedPreferences(context), "GCM_NOTIFICATION", "YES");
        AnalyticsHelper.track(context, "NOTIFICATION");

        AnalyticsTracker.sendEvent(context, "fetchplus_notification_android_fetch", "Notification Received", new StringBuilder().append("contentTitle: ").append(defaultNotificationTitle).append(" contentText:").append(defaultNotificationText).toString(), 0L);
    }

    /**
     * Opens a plain URLConnection, decodes the whole stream with BitmapFactory and closes the
     * stream in finally. It blocks the calling thread until the download ends. Any exception,
     * including a null or malformed URL or a failed connection, yields null, which setLargeIcon
     * treats as no icon.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap downloadedBitmap = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            InputStream is = conn.getInputStream();
            try {
                // decodeStream returns null when the bytes aren't a decodable image, so a bad
                // image also ends as null without an exception.
                downloadedBitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }

        } catch (Exception e) {
            // a missing or unreachable image leaves the bitmap null
        }
        return downloadedBitmap;
    }

}
