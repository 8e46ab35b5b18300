/*
 * Reads and writes app records in the my_apps table through the SQLiteDatabase handed to the first
 * getInstance call. Rows are keyed by pkg_name, and booleans are stored as "Y"/"N" text through
 * toFlag, which the where arguments of the queries also use. refreshTopApps reorders the five
 * leading installed, non-hidden rows by rewriting extra_date, then makes sure the given package is
 * stored as installed, inserting it from PackageManager data when no row exists. The query methods
 * return open Cursors, while the count, CSV and list helpers close theirs. Within this class only
 * topAppsAdded among the public flags is ever set.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.soldenor.android.bestapps.model.App;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppPersistenceManager {
    private final String tag = "appstation-persistencemanager";

    public boolean hasPendingChanges = false;
    public boolean topAppsAdded = false;
    public boolean miniBlender = false;
    /**
     * Set when the user is sent to an app's settings page or to its uninstall dialog.
     */
    public boolean settingsRequested = false;
    public boolean uninstallRequested = false;
    /**
     * Set when a push notification arrives.
     */
    public boolean hasNewNotification = false;

    /**
     * AppStats.computeStats fills this with the app names of rows whose stored column is 0.
     */
    public List<String> storedAppNames;
    /**
     * Cache for getPackageNames; loadPackageNames appends to it, and an empty list triggers
     * another load.
     */
    public List<String> packageNames = new ArrayList<String>();

    public AppStats stats;

    /**
     * Set by the first getInstance call and kept for the process; refreshStats works on it rather
     * than on this.
     */
    public static AppPersistenceManager instance;

    private SQLiteDatabase db;

    /**
     * Projection shared by every query here; forwlock_flg, no_flg, installed_flg, version,
     * top_app_flg and preinstalled_flg are not in it, so queries can filter on them but cursors
     * cannot read them.
     */
    private static final String[] columns = new String[]{
            "_id",
            "create_date",
            "pkg_name",
            "app_name",
            "extra_text",
            "main_activity",
            "size",
            "last_upd_date",
            "storage_info",
            "sd_avail_flg",
            "stored",
            "store_pref",
            "favorite_flg",
            "hidden_flg",
            "usage",
            "extra_date",
            "app_icon",
            "extra_int",
            "download_count"
    };

    private AppPersistenceManager(SQLiteDatabase database) {
        db = database;
    }

    /**
     * The database argument only matters on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static AppPersistenceManager getInstance(SQLiteDatabase database) {
        if (instance == null) {
            instance = new AppPersistenceManager(database);
        }
        return instance;
    }

    /**
     * Replaces the stats object on the shared instance and recomputes it, which also rebuilds
     * storedAppNames.
     */
    public void refreshStats() {
        instance.stats = new AppStats(instance);
        instance.stats.computeStats();
    }



    /**
     * Inserts a new row without checking for an existing pkg_name; addOrUpdate calls it only after
     * setInstalled found no row. appIndex becomes extra_date, the key queryTopAppList sorts on
     * first. Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insertApp(InstalledApp e, int appIndex) {

        ContentValues values = new ContentValues();

        //insert new record with all known mapped values
        values.put("pkg_name", e.packageName);
        values.put("app_name", e.label);
        values.put("extra_text", e.versionName);
        values.put("main_activity", e.category);
        values.put("size", e.installTime);
        values.put("sd_avail_flg", toFlag(e.selected));
        values.put("forwlock_flg", toFlag(e.pinned));
        values.put("hidden_flg", toFlag(e.hidden));
        values.put("no_flg", toFlag(e.visible));
        values.put("favorite_flg", toFlag(e.checked));
        // New rows always start as installed, so every installed_flg query sees them.
        values.put("installed_flg", "Y");
        values.put("stored", e.position);
        values.put("store_pref", e.state);
        values.put("storage_info", e.note);
        values.put("version", e.rank);
        // Both dates start at the package's last update time, so create_date ordering and
        // queryUpdatedSince see the same instant.
        values.put("create_date", e.lastUpdateTime);
        values.put("last_upd_date", e.lastUpdateTime);
        values.put("extra_date", appIndex);

        return db.insert("my_apps", null, values);
    }

    /**
     * True only when exactly one row matched; if duplicate pkg_name rows exist they are all
     * updated but the result is false.
     */
    public boolean setFavorite(String pkg, String isFavorite) {

        String[] whereArgs = {pkg};
        ContentValues values = new ContentValues();

        values.put("favorite_flg", isFavorite);

        int updated = db.update("my_apps", values, "pkg_name= ?", whereArgs);

        return (updated == 1);
    }

    /**
     * visible is "Y" or "N"; hidden_flg, which the app lists filter on, stores the opposite.
     */
    public boolean updateVisibility(String pkg, String visible) {

        String[] whereArgs = {pkg};
        ContentValues values = new ContentValues();

        // Any value other than exactly "Y", including null or "y", hides the app.
        values.put("hidden_flg", toFlag(!"Y".equals(visible)));
        values.put("no_flg", visible);

        int updated = db.update("my_apps", values, "pkg_name= ?", whereArgs);

        // Succeeds when at least one row matched, unlike setFavorite's exactly-one rule.
        return (updated > 0);
    }

    public boolean incrementUsage(String pkg) {

        // The CASE turns a NULL usage into 1, since NULL+1 stays NULL in SQL. The result is true
        // even when no row has the package.
        db.execSQL("UPDATE my_apps SET usage= CASE WHEN usage IS NULL THEN 1 ELSE usage+1 END WHERE pkg_name = ?", new Object[]{pkg});

        return true;
    }

    public boolean setInstalled(String pkg, String isInstalled) {

        String[] whereArgs = {pkg};
        ContentValues values = new ContentValues();

        values.put("installed_flg", isInstalled);
        // Stamps last_upd_date with the current time in milliseconds, which moves the row up in
        // queryUpdatedSince and in getPackageNamesCsv(true).
        values.put("last_upd_date", new Date().getTime());


        int updated = db.update("my_apps", values, "pkg_name= ?", whereArgs);

        // False means no row exists for the package; addOrUpdate uses that to decide whether to
        // insert.
        return (updated > 0);
    }

    public boolean refreshTopApps(Context context, String appPkg) {
        boolean added = false;
        // Until the migration flag is set nothing is read or written and the method returns false.
        if (AppPersistenceManager.isMigrationComplete(false, context)) {
            List<App> appList = queryTopAppList();
            // Reordering needs all five rows; with fewer only the add step runs.
            if (appList.size() >= 5) {
                int minUsage = -1;
                int minUsageIndex = 0;
                // Only positions 2 to 4 compete, so the two leading apps keep their places. The >=
                // lets a later tie win; e.g. usages 7, 3, 3 at indexes 2, 3, 4 pick index 4.
                for (int i = 2; i < 5; i++) {
                    if (minUsage == -1 || minUsage >= appList.get(i).usage) {
                        minUsage = appList.get(i).usage;
                        minUsageIndex = i;
                    }
                }

                //move lowest usage to bottom of the list
                if (minUsageIndex != 4) {
                    // After the remove four items remain, so adding at index 4 appends; e.g.
                    // moving index 2 shifts the items at 3 and 4 up one place and puts it last.
                    appList.add(4, appList.remove(minUsageIndex));
                }

                //reset the rank
                int rank = 5;
                for (App app : appList) {
                    app.widgetOrder = rank;
                    updateExtraDate(app);
                    rank--;
                }
            }

            // The index 5 only applies when a new row is inserted, where it can tie the first app
            // after a reset and create_date breaks the tie; an existing row only gets
            // installed_flg "Y" and a fresh last_upd_date.
            added = addOrUpdate(context, appPkg, 5);
            if (added) {
                topAppsAdded = true;
            }
        }

        return added;
    }

    /**
     * True only when exactly one row matched the package.
     */
    public boolean updateExtraDate(App app) {

        String[] whereArgs = {app.packageName};
        ContentValues values = new ContentValues();

        values.put("extra_date", app.widgetOrder);

        int updated = db.update("my_apps", values, "pkg_name= ?", whereArgs);

        return (updated == 1);
    }

    /**
     * Tries the cheap update first and consults PackageManager only when no row exists. A package
     * that is not installed is reported to analytics and gives false, as does any other failure
     * while building or inserting the record.
     */
    private boolean addOrUpdate(Context context, String appPkg, int appIndex) {
        boolean existing = setInstalled(appPkg, "Y");
        if (!existing) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo pkgInfo = packageManager.getPackageInfo(appPkg, 0);
                InstalledApp myPkg = PackageHelper.buildPackageItem(context, pkgInfo);
                insertApp(myPkg, appIndex);
            } catch (PackageManager.NameNotFoundException expected) {
                AnalyticsTracker.sendAction(context, "PersistenceManager.addOrUpdate", context.getPackageName());
                return false;
            } catch (Throwable ex) {
                Log.e(tag, "error getting the package label ", ex);
                return false;
            }
        }

        return true;
    }

    /**
     * Loads only while the cache is empty, so when no installed rows exist every call queries
     * again.
     */
    public List<String> getPackageNames() {
        if (packageNames.isEmpty()) {
            loadPackageNames();
        }
        return packageNames;
    }

    /**
     * Appends each installed row's pkg_name to the packageNames field, in the order queryInstalled
     * returns them.
     */
    public List<String> loadPackageNames() {
        List<String> packageList = new ArrayList<>();
        Cursor cursor = queryInstalled();
        int pkgCol = cursor.getColumnIndex("pkg_name");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            packageNames.add(cursor.getString(pkgCol));
            cursor.moveToNext();
        }
        cursor.close();

        return packageList;
    }

    /**
     * Joins installed package names with commas and no trailing comma; e.g. rows a, b, c give
     * "a,b,c", and no rows give an empty string. With sortByUpdate the most recently updated
     * package comes first.
     */
    public String getPackageNamesCsv(boolean sortByUpdate) {
        Cursor cursor;
        if (sortByUpdate) {
            cursor = queryInstalledSorted("last_upd_date", false);
        } else {
            cursor = queryInstalled();
        }

        int pkgCol = cursor.getColumnIndex("pkg_name");
        StringBuilder pkgNames = new StringBuilder();
        cursor.moveToFirst();
        int i = 0;
        boolean first = true;
        while (!cursor.isAfterLast()) {
            if (!first) {
                pkgNames.append(",");
            }
            pkgNames.append(cursor.getString(pkgCol));
            cursor.moveToNext();
            i++;
            first = false;
        }
        cursor.close();

        return pkgNames.toString();
    }

    /**
     * Counts installed rows by running the full installed query and reading getCount.
     */
    public int countInstalled() {
        Cursor cursor = queryInstalledSorted(null, false);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public Cursor queryInstalled() {
        return queryInstalledSorted(null, false);
    }

    public Cursor queryInstalledSorted(String sort, boolean ascending) {
        return queryInstalledSortedBy(sort, ascending, true);
    }

    /**
     * sort is concatenated into ORDER BY as is, so it must be a column name; null leaves the order
     * to SQLite. Unlike the other list queries, this one does not filter on top_app_flg.
     */
    public Cursor queryInstalledSortedBy(String sort, boolean ascending, boolean shouldTopApps) {
        String whereArgs[] = new String[]{
                toFlag(true)
        };
        String orderBy = null;
        if (sort != null) {
            orderBy = sort + (ascending ? " ASC" : " DESC");
        }

        return db.query("my_apps", columns, "installed_flg= ?", whereArgs, null, null, orderBy);
    }

    /**
     * A fixed package name counts without a query; otherwise the result is true when any row for
     * the package has top_app_flg equal to toFlag(false). A null package gives false.
     */
    public boolean isTopApp(String appPkg) {
        Cursor cur;
        boolean isTopApp = false;
        if (appPkg != null ) {
            if (appPkg.equals("com.soldenor.android.bestapps")) {
                isTopApp = true;
            } else {
                String[] whereArgs = {appPkg, toFlag(false)};
                cur = db.query("my_apps", columns, "pkg_name = ? and top_app_flg= ?", whereArgs, null, null, null);
                cur.moveToFirst();
                isTopApp = (cur.getCount() > 0);
                cur.close();
            }
        }

        return isTopApp;
    }

    /**
     * Returns at most five App objects from installed, non-hidden rows, highest extra_date first
     * and newest create_date breaking ties. The LIMIT rides inside the orderBy string because the
     * query overload used here has no limit parameter.
     */
    public List<App> queryTopAppList() {
        Cursor cur;
        List<App> appList = new ArrayList<>();
        String[] whereArgs = {toFlag(true), toFlag(false), toFlag(false)};
        cur = db.query("my_apps", columns,  "installed_flg= ? and hidden_flg=? and top_app_flg= ?",whereArgs, null, null, "extra_date DESC,create_date DESC LIMIT 5");

        while (cur.moveToNext()) {
            App app = new App();
            app.title = cur.getString(cur.getColumnIndex("app_name"));
            app.packageName = cur.getString(cur.getColumnIndex("pkg_name"));
            app.mainActivity = cur.getString(cur.getColumnIndex("main_activity"));
            app.usage = cur.getInt(cur.getColumnIndex("usage"));
            app.widgetOrder = cur.getInt(cur.getColumnIndex("extra_date"));
            appList.add(app);
            Logger2.log(app.title + " #" + app.widgetOrder + " usage=" + (app.usage));
        }

        cur.close();

        return appList;
    }

    /**
     * At most 500 rows, newest create_date first; the caller must close the cursor.
     */
    public Cursor queryRecentApps() {
        //return installed apps sorted descending by create date
        String whereArgs[] = new String[]{
                toFlag(true), toFlag(false)
        };

        return db.query("my_apps", columns, "installed_flg= ? and top_app_flg= ?", whereArgs, null, null, "create_date DESC LIMIT 500");
    }

    /**
     * The cutoff is sent as millisecond text, and SQLite's affinity rules compare it numerically
     * against the INTEGER column. maxApps is appended to the LIMIT, e.g. 20 gives "last_upd_date
     * DESC LIMIT 20".
     */
    public Cursor queryUpdatedSince(Date firstInstalledDate, int maxApps) {

        String whereArgs[] = new String[]{
                toFlag(true), formatDate(firstInstalledDate), toFlag(false)
        };
        
        String Q1 = "installed_flg= ? and last_upd_date> ? and top_app_flg= ?";

        return db.query("my_apps", columns, Q1, whereArgs, null, null, "last_upd_date DESC LIMIT " + maxApps);
    }

    /**
     * Rows with stored equal to 0, largest size first.
     */
    public Cursor queryNotStored() {
        String whereArgs[] = new String[]{
                toFlag(true), "0", toFlag(false)
        };
        
        String Q1 = "installed_flg= ? and STORED = ? and top_app_flg= ?";

        return db.query("my_apps", columns, Q1, whereArgs, null, null, "size DESC");
    }

    public static String toFlag(boolean bool) {
        return (bool ? "Y" : "N");
    }

    /**
     * Null falls back to defaultValue; any other string counts as true only when it is exactly
     * "Y".
     */
    public static boolean parseFlag(String flag, boolean defaultValue) {
        if (flag != null) {
            return flag.equals("Y");
        } else {
            return defaultValue;
        }
    }

    /**
     * Milliseconds since the epoch as decimal text, the unit setInstalled writes into
     * last_upd_date; a null date throws.
     */
    public static String formatDate(Date date) {
        return date.getTime() + "";
    }

    /**
     * bool is returned only when the preference key is absent.
     */
    public static boolean isMigrationComplete(boolean bool, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FACER_MIGRATIONCOMPLETE", bool);
    }

    /**
     * apply() changes the in-memory value at once and writes to disk in the background.
     */
    public static void setMigrationComplete(boolean bool, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("FACER_MIGRATIONCOMPLETE", bool).apply();
    }

}
