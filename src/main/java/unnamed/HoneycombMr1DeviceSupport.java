/*
 * Level-specific support that reports emulated external storage and runs AsyncTasks on the shared
 * thread pool so they can run concurrently.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Environment;

public class HoneycombMr1DeviceSupport extends HoneycombDeviceSupport {

	@TargetApi(11)
	@Override
	public boolean hasEmulatedStorage() {
		return Environment.isExternalStorageEmulated();
	}

	@Override
	public void executeAsync(AsyncTask<String, ?, ?> asyncTask, String... args) {
		// Both overloads use that same pool executor.
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
	}

    @Override
    public void executeAsync(AsyncTask<Void, ?, ?> asyncTask, Void... args) {
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    }
}
