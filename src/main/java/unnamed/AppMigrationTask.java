/*
 * Runs a one-time import of installed packages into AppPersistenceManager off the main thread and
 * reports the outcome to a ResultCallback. migrate checks the stored completion flag and blocks
 * concurrent runs with a class-wide running flag. When the database has no installed rows, it
 * lists packages through PackageHelper with the ItemCallback, then records success or failure in
 * the flag. deliverResult turns the final flag into code 0 or -1. appDb is public and not set by
 * the constructor, so it must be assigned before execute.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public class AppMigrationTask extends AsyncTask {
    public Context context;
    public AppPersistenceManager appDb;
    ResultCallback callback;
    ItemCallback itemCallback;
    /**
     * Static, so it is shared by all instances in the process; it is set and cleared only inside
     * migrate.
     */
    private static boolean running = false;

    @Override
    protected Object doInBackground(Object[] objects) {
        return migrate((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((Boolean)o);
    }

    public AppMigrationTask(Context context, ResultCallback callback, ItemCallback itemCallback) {
        this.context = context;
        this.callback = callback;
        this.itemCallback = itemCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void deliverResult(Boolean v) {
        super.onPostExecute(v);
        if (callback != null) {
            // 0 means the stored flag says migration is complete, -1 means it does not; the
            // payload is always null.
            callback.onResult(v ? 0 : -1, null);
        }
    }

    @Override
    protected void onCancelled() {
        // Cancelling clears the stored completion flag so that a later run tries again.
        AppPersistenceManager.setMigrationComplete(false, context);
        super.onCancelled();
    }

    protected Boolean migrate(Void... params) {
        Boolean result = false;
        // Another instance is already running: return false without reading or writing any stored
        // state.
        if (running) {
            return result;
        }
        Thread.currentThread().setName("T-13");
        if (!AppPersistenceManager.isMigrationComplete(false, context)) {
            // Re-checked under the class lock because two tasks can both pass the earlier unlocked
            // check.
            synchronized (AppMigrationTask.class) {
                // Make sure we only run a single instance
                if (running) {
                    return result;
                } else {
                    running = true;
                }
            }
            try {
                // Only list the packages when the DB has no installed items yet
                if (appDb.countInstalled() == 0) {
                    PackageHelper.listPackagesWithCallback(context, appDb,
                            itemCallback);
                }
                // Marked complete even when installed rows already existed and no listing ran.
                AppPersistenceManager.setMigrationComplete(true, context);
            } catch (Exception e) {
                AnalyticsTracker.sendExceptionReport(context, "Error migrating apps", e, true);
                AppPersistenceManager.setMigrationComplete(false, context);
            } finally {
                // Cleared in finally so that a failed run does not block later ones.
                running = false;
            }
        }
        // Report the stored migration state
        result = AppPersistenceManager.isMigrationComplete(false, context);

        return result;
    }
}
