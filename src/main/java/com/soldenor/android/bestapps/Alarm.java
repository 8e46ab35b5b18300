/*
 * Handles the broadcasts from the alarms this class schedules, choosing an action by which boolean
 * extra is set. The extras are checked in a fixed order, so only the first match runs. The hourly
 * and daily widget alarms are relayed as broadcasts restricted to this package. The first-hour
 * alarm posts a welcome notification, and the apps-of-the-day alarm refreshes those widgets. Each
 * schedule method pairs its extra with its own request code (0, 123, 1234, 12345), and each cancel
 * method rebuilds a PendingIntent with the matching code.
 */
package com.soldenor.android.bestapps;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.soldenor.android.MainActivity;
import com.soldenor.android.bestapps.widget.WidgetConfigure;

import unnamed.AnalyticsTracker;
import unnamed.PreferenceHelper;
import unnamed.ResourceStrings;

public class Alarm extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
	
	if (intent.getBooleanExtra("one.hour.widget.alarm", false)) {
	    // setPackage limits the relayed broadcast to receivers inside this package.
	    Intent i = new Intent("Alarm.top_apps_widget").putExtra("EXTRA", true)
		    .setPackage("com.soldenor.android.bestapps");
	    context.sendBroadcast(i);
	    
	} else if (intent.getBooleanExtra("one.day.widget.alarm", false)) {
	    Intent i = new Intent("Alarm.top_apps_widget_one_day").putExtra("BUILD_FEED", true)
		    .setPackage("com.soldenor.android.bestapps");
	    context.sendBroadcast(i);
	    
	} else if (intent.getBooleanExtra("Alarm.first_hour", false)) {
	    // A partial wake lock keeps the CPU running while the notification is built and posted; it
	    // is released after notify.
	    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
	    wl.acquire();
	    String text = context.getString(R.string.notif_first_hour);
	    
	    Intent newIntent = new Intent(context, MainActivity.class);
	    // These extras tell MainActivity that it was opened from the first-hour notification and
	    // which analytics key to report.
	    newIntent.putExtra("definitelyAddStuff", true);
	    newIntent.putExtra("notification_sent_key", "fetchplus_first_hour_notification_clicked");
	    newIntent.putExtra("notification_label", "FIRST_HOUR_NOTIFICATION");
	    
	    // The back stack includes MainActivity's parents, so pressing back from the opened screen
	    // follows the declared hierarchy. FLAG_UPDATE_CURRENT replaces the extras on any existing
	    // matching PendingIntent.
	    TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
	    stackBuilder.addParentStack(MainActivity.class);
	    stackBuilder.addNextIntent(newIntent);
	    PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.gcm_notification_icon)
		    .setContentTitle(ResourceStrings.getAppStringFor(context, R.string.notif_welcome_title)).setContentText(text)
		    .setTicker(context.getString(R.string.notif_welcome_woof)).setDefaults(Notification.DEFAULT_LIGHTS).setAutoCancel(true)
		    .setColor(context.getResources().getColor(R.color.app_primary)).setContentIntent(pendingIntent);
	    AnalyticsTracker.sendEvent(context, "fetchplus_notification_android_fetch", "Notification Received", "FIRST_HOUR_NOTIFICATION", 0L);
	    
	    // Records "YES" under FIRST_HOUR_NOTIFICATION so other code can see the notification has
	    // been sent.
	    PreferenceHelper.savePreferenceString(PreferenceManager.getDefaultSharedPreferences(context), "FIRST_HOUR_NOTIFICATION", "YES");
	    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    // The notification id is the value of a drawable resource constant; any later notify with
	    // the same id replaces this notification.
	    mNotificationManager.notify(R.drawable.fc_like_off, mBuilder.build());
	    wl.release();
	} else if (intent.getBooleanExtra("alarm_apps_of_the_day", false)) {
	    WidgetConfigure.updateAppsDayWidgets(context);
	}
    }
    
    public void scheduleFirstHourAlarm(Context context) {
	AlarmManager mi = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	Intent intent = new Intent(context, Alarm.class);
	intent.putExtra("Alarm.first_hour", true);
	PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
	// One-shot alarm that fires 3,600,000 ms, one hour, from now. RTC_WAKEUP wakes the device if
	// it is asleep.
	mi.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000, pi);
    }
    
    public void scheduleDailyAppsAlarm(Context context) {
	AlarmManager mi = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	Intent intent = new Intent(context, Alarm.class);
	intent.putExtra("alarm_apps_of_the_day", true);
	PendingIntent pi = PendingIntent.getBroadcast(context, 123, intent, 0);
	// The first delivery is due immediately and then repeats every day; RTC_WAKEUP wakes the
	// device for each one.
	mi.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

    public void scheduleHourlyWidgetAlarm(Context context) {
	AlarmManager mi = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	Intent intent = new Intent(context, Alarm.class);
	intent.putExtra("one.hour.widget.alarm", true);
	PendingIntent pi = PendingIntent.getBroadcast(context, 1234, intent, 0);
	// RTC does not wake the device, so a firing that falls during sleep is delivered at the next
	// wake. The first firing comes one hour from now and then repeats hourly.
	mi.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, pi);
    }
    
    public void scheduleDailyWidgetAlarm(Context context) {
	AlarmManager mi = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	Intent intent = new Intent(context, Alarm.class);
	intent.putExtra("one.day.widget.alarm", true);
	PendingIntent pi = PendingIntent.getBroadcast(context, 12345, intent, 0);
	// Same pattern as the hourly widget alarm, with a one-day delay before the first firing and a
	// one-day interval.
	mi.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pi);
    }
    
    public void cancelFirstHourAlarm(Context context) {
	Intent intent = new Intent(context, Alarm.class);
	// PendingIntent matching ignores extras, so this bare intent with request code 0 matches the
	// one scheduleFirstHourAlarm registered.
	PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
	AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	alarmManager.cancel(sender);
    }
    
    public void cancelHourlyWidgetAlarm(Context context) {
	Intent intent = new Intent(context, Alarm.class);
	// Request code 1234 matches scheduleHourlyWidgetAlarm, so that repeating alarm is the one
	// removed.
	PendingIntent sender = PendingIntent.getBroadcast(context, 1234, intent, 0);
	AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	alarmManager.cancel(sender);
    }
    
    public void cancelDailyWidgetAlarm(Context context) {
	Intent intent = new Intent(context, Alarm.class);
	PendingIntent sender = PendingIntent.getBroadcast(context, 12345, intent, 0);
	AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	alarmManager.cancel(sender);
    }
    
}
