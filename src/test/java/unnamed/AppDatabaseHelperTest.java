package unnamed;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldenor.android.bestapps.model.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseHelperTest {

    private SQLiteDatabase db;

    @Before
    public void openFreshDatabase() {
        // Both classes keep their connection in statics, which outlive one test's application.
        AppDatabaseHelper.database = null;
        AppDatabaseHelper.instance = null;
        AppDatabaseHelper.openCount = 0;
        AppPersistenceManager.instance = null;
        // Opened after the resets, so the helper is rebuilt on this test's application and not
        // reused from an earlier one.
        db = AppDatabaseHelper.openDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void createsMyAppsWithBaseAndUpgradeColumns() {
        HashSet<String> columns = new HashSet<>();
        // table_info returns one row per column, and its "name" field holds the column name.
        Cursor c = db.rawQuery("PRAGMA table_info(my_apps)", null);
        while (c.moveToNext()) {
            columns.add(c.getString(c.getColumnIndex("name")));
        }
        c.close();
        // Set equality ignores order but fails on any added or missing column.
        assertEquals(new HashSet<>(Arrays.asList("_id", "pkg_name", "app_name", "main_activity",
                "storage_info", "extra_text", "sd_avail_flg", "forwlock_flg", "hidden_flg", "no_flg",
                "favorite_flg", "installed_flg", "no_recom_flg", "stored", "store_pref", "version",
                "usage", "create_date", "extra_date", "size", "last_upd_date", "top_app_flg",
                "app_icon", "extra_int", "download_count", "preinstalled_flg")), columns);
    }

    @Test
    public void hiddenAndRemovedAppsLeaveTheTopList() {
        AppPersistenceManager apps = AppPersistenceManager.getInstance(db);
        for (String pkg : new String[]{"com.a", "com.b", "com.c"}) {
            InstalledApp e = new InstalledApp();
            e.packageName = pkg;
            e.label = pkg;
            apps.insertApp(e, 1);
        }
        // com.b is marked not installed and com.c hidden, so only com.a stays in the top list.
        apps.setInstalled("com.b", "N");
        apps.updateVisibility("com.c", "N");
        assertEquals(Arrays.asList("com.a"), packages(apps.queryTopAppList()));
        // My apps' most-recent sort lists the installed apps, hidden ones included.
        Cursor recent = apps.queryInstalledSortedBy("last_upd_date", false, false);
        assertEquals(2, recent.getCount());
        // The cursor is closed before the database is used again.
        recent.close();
        apps.updateVisibility("com.c", "Y");
        // Making com.c visible again returns it to the top list, which then holds two apps.
        assertEquals(2, apps.queryTopAppList().size());
    }

    private static List<String> packages(List<App> list) {
        List<String> out = new ArrayList<>();
        for (App app : list) {
            out.add(app.packageName);
        }
        return out;
    }
}
