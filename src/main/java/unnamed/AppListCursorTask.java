/*
 * Runs one app-list query against AppPersistenceManager off the main thread and passes the
 * resulting Cursor to a ResultCallback with code 0. The sort choices come from the constructor and
 * the database comes from the execute arguments. queryApps picks the query, and deliverCursor,
 * called from onPostExecute, reports it.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

public class AppListCursorTask extends AsyncTask {
    ResultCallback callback;
    Boolean byName;
    int sortMode;
    AppPersistenceManager appDb;

    @Override
    protected Object doInBackground(Object[] objects) {
        return queryApps(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverCursor((Cursor)o);
    }

    public AppListCursorTask(ResultCallback callback) {
        this.callback = callback;
    }

    public AppListCursorTask(ResultCallback callback, boolean byRecent) {
        this.callback = callback;
        this.byName = byRecent;
    }

    public AppListCursorTask(ResultCallback callback, boolean byRecent, int sortMode) {
        this.callback = callback;
        this.byName = byRecent;
        this.sortMode = sortMode;
    }

    protected Cursor queryApps(Object... params) {
        Thread.currentThread().setName("T-12");
        // With a single argument the database is at index 0; with two or more it is read from
        // index 1.
        if (params.length == 1) {
            appDb = (AppPersistenceManager) params[0];
        } else {
            int i = 1;
            appDb = (AppPersistenceManager) params[i];
        }
        Cursor cursor = null;
        // The sorted branches run when byName is true or sortMode is 2 or 3. Otherwise the
        // recent-apps query runs, including for the one-argument constructor, which leaves byName
        // null and sortMode 0.
        if (byName != null && byName || sortMode == 2
                || sortMode == 3) {
            // Example: byName true with sortMode 3 sorts installed apps by last_upd_date; byName
            // true with any other mode sorts them by app_name.
            if (byName) {
                if (sortMode == 3) {
                    cursor = appDb.queryInstalledSortedBy(
                            "last_upd_date", true, false);
                } else {
                    cursor = appDb.queryInstalledSortedBy(
                            "app_name", true, true);
                }
            } else if (sortMode == 2) {
                cursor = appDb.queryNotStored();
            } else if (sortMode == 3) {
                cursor = appDb.queryInstalledSortedBy("last_upd_date", false, false);
            }
        } else {
            cursor = appDb.queryRecentApps();
        }

        return cursor;
    }

    protected void deliverCursor(Cursor result) {
        // The cursor is passed on even when null, and this task never closes it, so the callback
        // must.
        if (callback != null) {
            callback.onResult(0, result);
        }
    }

}
