/*
 * Opens an installed app on request. It reads the package and activity names from the intent and
 * confirms the pair is a launcher activity. It then adds one to that package's usage count in the
 * local database and starts the activity in a new task. If either name is missing or the pair is
 * not a launcher entry, it logs an action and shows a short toast instead. A database failure is
 * reported but does not stop the launch.
 */
package com.soldenor.android.bestapps;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.AppDatabaseHelper;
import unnamed.AppPersistenceManager;
import unnamed.Logger2;

public class CountOpenReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
	String packageName = intent.getStringExtra("packageName");
	String activityName = intent.getStringExtra("mainActivity");
	
	if (packageName != null && activityName != null && isLauncherActivity(context, packageName, activityName)) {
	    Logger2.log("Launching " + packageName);
	    
	    SQLiteDatabase db = null;
	    try {
		// The database is opened and closed on every broadcast; closeDatabase runs in finally, so
		// it is also called when openDatabase throws and db is still null.
		db = AppDatabaseHelper.openDatabase(context);
		AppPersistenceManager.getInstance(db).incrementUsage(packageName);
	    } catch (Exception e) {
		AnalyticsTracker.sendException(context, "Unable to update sqllite db", e);
	    } finally {
		AppDatabaseHelper.closeDatabase(db);
	    }
	    
	    Intent compNameIntent = new Intent(Intent.ACTION_MAIN);
	    compNameIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    compNameIntent.setComponent(new ComponentName(packageName, activityName));
	    // NEW_TASK is needed because the activity is started from a receiver context rather than
	    // from another activity.
	    compNameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(compNameIntent);
	} else {
	    AnalyticsTracker.sendAction(context, "OPEN INSTALLED APP", "package / activity name is null");
	    Toast.makeText(context, "Unable to open app", Toast.LENGTH_SHORT).show();
	}
	
    }

    /**
     * Returns true only if a MAIN/LAUNCHER activity in the package has exactly this class name as
     * stored in activityInfo.name. For example, if the package's launcher entry is "a.b.Main",
     * then "Main" returns false and "a.b.Main" returns true.
     */
    private static boolean isLauncherActivity(Context context, String packageName, String activityName) {
	Intent launcher = new Intent(Intent.ACTION_MAIN);
	launcher.addCategory(Intent.CATEGORY_LAUNCHER);
	launcher.setPackage(packageName);
	List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(launcher, 0);
	// A null result from the package manager is treated the same as finding no match.
	if (activities == null) {
	    return false;
	}
	for (ResolveInfo info : activities) {
	    if (info.activityInfo != null && packageName.equals(info.activityInfo.packageName)
		    && activityName.equals(info.activityInfo.name)) {
		return true;
	    }
	}
	return false;
    }
}
