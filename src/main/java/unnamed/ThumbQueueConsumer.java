/*
 * Drains the loader's shared request list on the single queue thread. Each pass walks the list,
 * delivers memory or disk hits through the handler and submits misses to the download pool, then
 * trims the list and sleeps 100 ms. It repeats until the list is empty. The loader is marked
 * running while this consumer lives, which is how enqueue decides whether to start another.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

class ThumbQueueConsumer implements Runnable {

    final ThumbLoader thumbLoader;
    /**
     * Passed to each ThumbDownloadTask to choose between decoding bitmaps and keeping raw bytes.
     */
    private final boolean decodeBitmap;

    public ThumbQueueConsumer(ThumbLoader thumbLoader, boolean decodeBitmap) {
        this.thumbLoader = thumbLoader;
        this.decodeBitmap = decodeBitmap;
    }

    @Override
    public void run() {
        try {
            this.thumbLoader.running = true;
            while (!this.thumbLoader.queue.isEmpty()) {
                try {
                    // The synchronized list's iterator is not locked, so an enqueue during this
                    // walk makes it throw ConcurrentModificationException. That exception is
                    // caught below, and the next pass starts over with the requests not yet
                    // removed.
                    Iterator<ThumbRequest> iterator = this.thumbLoader.queue.iterator();
                    while (iterator.hasNext()) {
                        ThumbRequest thumbRequest = iterator.next();
                        if (thumbRequest != null) {
                            String url = thumbRequest.getUrl();
                            // Requests that are null, or whose URL is null or the text "null", are
                            // not removed and stay in the list for later passes.
                            if ((url != null) && !"null".equals(url)) {
                                // Memory and disk hits are delivered through the handler, and
                                // misses are downloaded.
                                ThumbDrawable resultOnCache = this.thumbLoader.getFromCache(url, false);
                                if(resultOnCache==null) {
                                    ThumbDrawable dr = this.thumbLoader.getFromCache(url, true);
                                    if (dr == null) {
                                        // could not get the thumb from the caches, start download and decode
                                        this.thumbLoader.downloadExecutor.submit(new ThumbDownloadTask(this.thumbLoader, thumbRequest, decodeBitmap));
                                    } else {
                                        // deliver the cached thumb on the handler's thread
                                        this.thumbLoader.handler.post(new ThumbCachedDelivery(this, thumbRequest, dr, url));
                                    }
                                } else {
                                    // deliver the memory-cached thumb on the handler's thread
                                    this.thumbLoader.handler.post(new ThumbCachedDelivery(this, thumbRequest, resultOnCache, url));
                                }
                                iterator.remove();
                            }
                        }
                    }
                    // Example: if 70 requests remain, the first 50 in list order are kept and the
                    // other 20 are dropped without any callback.
                    if (this.thumbLoader.queue.size() > 50) {
                        // keep at most the first 50 requests
                        Iterator it = this.thumbLoader.queue.iterator();
                        List mL = new ArrayList();
                        while (it.hasNext() && mL.size() < 50) {
                            mL.add(it.next());
                        }
                        this.thumbLoader.queue.clear();
                        this.thumbLoader.queue.addAll(mL);
                        Logger2.log("** hardlimit! cleaning queue");
                    }
                    // The pause lets enqueue add requests between passes. An interrupt from
                    // shutdownNow throws here and ends the loop through the outer catch.
                    Thread.sleep(100);
                } catch (ConcurrentModificationException ce) {
                    // synchronization issue, do another iteration
                    Log.i("ThumbLoader", "thread synchronization issue, just retry");
                }
            }
        } catch (Throwable ex) {
            Log.e("ThumbLoader", "thumb loader consumer error, queue: " + this.thumbLoader.queue, ex);
        } finally {
            // The flag is cleared in finally, even after an error, so the next enqueue can start a
            // fresh consumer.
            this.thumbLoader.running = false;
        }
    }
}
