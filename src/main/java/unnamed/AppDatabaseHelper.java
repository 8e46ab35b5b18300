/*
 * Shares one SQLite database handle across callers and creates or upgrades the my_apps table that
 * holds one record per app package. openDatabase counts each caller and reuses the static handle,
 * opening it through openWritableDatabase, which lazily builds the single helper instance.
 * closeDatabase decrements the count and clears the handle and helper once the count falls below
 * zero. The three static methods are synchronized on the class, so the count, handle and helper
 * change together. A new database file gets the base table plus every added column; a version bump
 * only re-adds columns and sets the migration preference.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    private final String tag = "fetchplus-dbhelper";

    /**
     * Process-wide handle returned to every openDatabase caller until closeDatabase clears it.
     */
    static SQLiteDatabase database;
    static AppDatabaseHelper instance;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase; each change is logged with
     * its new value.
     */
    static int openCount = 0;

    SharedPreferences preferences;

    public AppDatabaseHelper(Context context) {
        // The helper is bound to a fixed file name and schema version, and raising the version is
        // what sends existing installs through onUpgrade.
        super(context, "appdisco_3", null, 5);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The count goes up before the null check, so both reused and freshly opened handles are
     * counted.
     */
    public static synchronized SQLiteDatabase openDatabase(Context context) {
        openCount++;
        Log.i("buzzbox-db", "Inc database count: " + openCount);
        if (database != null) {
            return database;
        } else {
            database = openWritableDatabase(context);
            return database;
        }
    }

    public static synchronized void closeDatabase(SQLiteDatabase db) {
        openCount--;
        Log.i("buzzbox-db", "Dec database count: " + openCount);
        // Closing needs the count below zero and an open db; e.g. one open then one close leaves 0
        // and keeps the handle, while a second close reaches -1 and closes.
        if (openCount < 0 && db != null && db.isOpen()) {
            try {
                Log.d("buzzbox-scheduler", "Closing database");
                // Clearing the static handle first makes the next openDatabase open a fresh one,
                // and the count restarts at zero.
                database = null;
                openCount = 0;
                // Closing the helper closes its database; dropping the helper makes
                // openWritableDatabase build a new one next time.
                instance.close();
                instance = null;
            } catch (Exception ex) {
                Log.e("buzzbox-scheduler", "error closing db instance", ex);
            }
        }
    }

    /**
     * The helper is built on first use and later calls reuse it whatever Context they pass;
     * getWritableDatabase may run onCreate or onUpgrade before returning.
     */
    public static synchronized SQLiteDatabase openWritableDatabase(Context context) {
        if (instance == null) {
            instance = new AppDatabaseHelper(context);
        }
        return instance.getWritableDatabase();
    }

    /**
     * Runs only for a new database file; calling upgradeMyAppsTable here gives new installs the
     * same columns that upgraded installs get.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createMyAppsTable(db);
        upgradeMyAppsTable(db);
    }

    /**
     * Every version change, whatever oldVersion is, reapplies all column additions; ALTERs for
     * columns that already exist fail and are only logged inside addColumn.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeMyAppsTable(db);
        // isMigrationComplete in AppPersistenceManager reads this flag, and refreshTopApps does
        // nothing until it is set.
        PreferenceHelper.savePreferenceBoolean(preferences, "FACER_MIGRATIONCOMPLETE", true);
    }

    /**
     * Returns false instead of throwing when the CREATE fails, for example when the table already
     * exists.
     */
    public boolean createMyAppsTable(SQLiteDatabase db) {
        try {
            Log.i(tag, "Creating my_apps table");
            db.execSQL("CREATE TABLE my_apps (_id INTEGER PRIMARY KEY, pkg_name TEXT, app_name TEXT, main_activity TEXT, storage_info TEXT, extra_text TEXT, " +
                    "sd_avail_flg TEXT, forwlock_flg TEXT, hidden_flg TEXT, " +
                    "no_flg TEXT, favorite_flg TEXT, installed_flg TEXT, no_recom_flg TEXT, stored INTEGER, " +
                    "store_pref INTEGER, version INTEGER, usage INTEGER, create_date INTEGER, extra_date INTEGER, size INTEGER, last_upd_date INTEGER);");
            return true;
        } catch (Throwable ex) {
            Log.e(tag, "error creating my_apps table", ex);
            return false;
        }
    }

    public boolean upgradeMyAppsTable(SQLiteDatabase db) {
        String sql;
        // Each ALTER runs on its own. One that fails, such as a column that already
        // exists, does not skip the later ones.
        try {
            sql = "ALTER TABLE my_apps ADD COLUMN top_app_flg TEXT DEFAULT 'N'";
            addColumn(db, sql);
            sql = "ALTER TABLE my_apps ADD COLUMN app_icon BLOB";
            addColumn(db, sql);
            sql = "ALTER TABLE my_apps ADD COLUMN extra_int INTEGER";
            addColumn(db, sql);
            sql = "ALTER TABLE my_apps ADD COLUMN download_count INTEGER";
            addColumn(db, sql);
            sql = "ALTER TABLE my_apps ADD COLUMN preinstalled_flg TEXT DEFAULT 'N'";
            addColumn(db, sql);
        } catch (Throwable ex) {
            Log.e(tag, "error updating my_apps table", ex);
        }
        return false;
    }

    /**
     * Logs and swallows any failure so one bad ALTER cannot abort the ones that follow it.
     */
    private void addColumn(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Throwable ex) {
            Log.e(tag, "error updating my_apps table: " + sql, ex);
        }
    }
}
