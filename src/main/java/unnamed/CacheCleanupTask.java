/*
 * Runnable that DiskCache.cleanAsync starts on a new thread; it trims that cache's directory with
 * a 15-day age limit.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class CacheCleanupTask implements Runnable {

	final DiskCache cache;

	CacheCleanupTask(DiskCache cache){
		this.cache = cache;
	}

	@Override
	public void run() {
		try {
			long days = 15;
			long millis = 1000 * 60 * 60 * 24 * days;
			DiskCache.trimCache(new File(cache.cacheDir),millis);
		} catch (IOException io) {
			io.printStackTrace();
		}
	}
}
