/*
 * Loads thumbnails for ThumbRequest callers through a memory cache, an optional disk cache and
 * network downloads. load answers memory hits at once on the calling thread. Misses go into a list
 * that one ThumbQueueConsumer on a single-thread executor drains: it checks the caches again,
 * hands downloads to an 8-thread pool, and delivers results through the handler. The memory and
 * disk caches are static and shared by all loaders, while each loader owns its own queue,
 * executors and decode options.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbLoader {

    /**
     * With a 64 MB heap limit, maxMemoryKb is 65,536 and the memory cache gets one eighth of it,
     * 8,192 KB, in the same kilobyte unit ThumbCache uses.
     */
    static final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    static final int cacheSizeKb = maxMemoryKb / 8;

    /** Keeps the raw image bytes on disk. */
    static volatile DiskCache diskCache = null;

    /** Store images in this map so the GC will be able to collect them. */
    private static HashMap<String,SoftReference<ThumbDrawable>> softCache = new HashMap<String,SoftReference<ThumbDrawable>>();

    /** Store images in this collection so they are available longer. */
    static LruCache<String,ThumbDrawable> memoryCache = new ThumbCache(cacheSizeKb);

    /** Pool of decode options handed out round robin. */
    BitmapFactory.Options[] decodeOptions;

    /** Used to deliver the result to the view. */
    Handler handler;

    /** Size of the chunk array that is used to read from a file or stream. */
    int tempStorageSize;

    /** Threads in this pool will be detached from the UI thread to download the images. */
    final ExecutorService downloadExecutor = Executors.newFixedThreadPool(8);

    /** Thread in this pool will pump images from the queue. */
    final ExecutorService queueExecutor = Executors.newSingleThreadExecutor();

    /** Pending thumbnail requests. */
    volatile List<ThumbRequest> queue = Collections.synchronizedList(new ArrayList<ThumbRequest>());

    /**
     * Set by the consumer when it starts and cleared when it ends; enqueue reads it to decide
     * whether to start a new consumer.
     */
    volatile boolean running;

    /**
     * Copied into the decode options when they are first created; changing it afterwards does not
     * affect them.
     */
    int sampleSize = 1;
    int optionsIndex = 0;

    public ThumbLoader(Handler handler, int tempStorageSize) {
        this(handler, tempStorageSize, null);
    }

    public ThumbLoader(Handler handler, int tempStorageSize, Context context) {
        this.handler = handler;
        this.tempStorageSize = tempStorageSize;
        // Only a loader built with a context while the disk cache is unset configures it, reading
        // FETCHPLUS_RESULTS_CACHE (on by default); later loaders reuse the static cache.
        if ((diskCache == null) && (context != null)) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            boolean enableDiskCache = settings.getBoolean("FETCHPLUS_RESULTS_CACHE", true);
            if (enableDiskCache) {
                initDiskCache(true, context);
            } else {
                diskCache = null;
                Logger2.log("Disk cache OFF");
            }
        }
    }

    public static void initDiskCache(boolean enable, Context context) {
        if (enable) {
            diskCache = new DiskCache(context);
            if (diskCache.getCacheDir() == null) {
                diskCache = null;
                Logger2.log("Disk cache OFF");
            } else {
                Logger2.log("Disk cache ON " + diskCache.getCacheDir());
            }
        } else {
            diskCache = null;
            Logger2.log("Disk cache OFF");
        }
    }

    public static void clearCaches() {
        int sdk = DeviceSupport.detectSdkVersion();
        // SDK versions above 10 use the size-bounded LruCache; older ones use the soft-reference
        // map, which the garbage collector can empty under memory pressure.
        if (sdk > 10) {
            memoryCache.evictAll();
        } else {
            softCache.clear();
        }
    }

    protected void putInCache(String url, ThumbDrawable thumb, byte[] rawImage) {
        int sdk = DeviceSupport.detectSdkVersion();
        if (sdk > 10) {
            memoryCache.put(url, thumb);
        } else {
            SoftReference<ThumbDrawable> softRef = new SoftReference<ThumbDrawable>(thumb);
            softCache.put(url, softRef);
        }
        // A null rawImage, as passed when a disk hit is put back into memory, skips the disk
        // write.
        if ((diskCache != null) && (rawImage != null)) {
            diskCache.put(url, rawImage);
        }
    }

    protected ThumbDrawable getFromCache(String url, boolean allowDecodeFromDisk) {
        ThumbDrawable draw = null;
        int sdk = DeviceSupport.detectSdkVersion();
        if (sdk > 10) {
            draw = memoryCache.get(url);
        } else {
            SoftReference<ThumbDrawable> softResult = softCache.get(url);
            draw = softResult!=null? softResult.get() : null;
        }
        // With allowDecodeFromDisk false, only memory is checked. With true, a memory miss falls
        // through to the disk cache, and a decoded disk hit is put back into memory.
        if (allowDecodeFromDisk) {
            if ((draw == null) && (diskCache != null)) {
                // decode image from disk
                byte[] rawImage = diskCache.getBytes(url);
                if (rawImage != null) {
                    BitmapFactory.Options options = nextDecodeOptions();
                    // decodeByteArray returns null for unreadable data, which is then treated
                    // as a cache miss.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
                    if (bitmap != null) {
                        draw = new ThumbDrawable(bitmap);
                        // put it in the memory cache again
                        putInCache(url, draw, null);
                    }
                }
            }
        }
        return draw;
    }

    protected void releaseCaches() {
        int sdk = DeviceSupport.detectSdkVersion();
        if (sdk > 10) {
            memoryCache.evictAll();
        } else {
            softCache.clear();
        }
        if (diskCache != null) {
            // The disk cache is cleaned and then unset for every loader, so later puts and lookups
            // skip the disk until initDiskCache runs again.
            diskCache.cleanAsync();
            diskCache = null;
        }
    }

    public void stop() {
        shutdown(false);
    }

    public void shutdown(boolean destroy) {
        try {
            if (!queueExecutor.isTerminated()) {
                // shutdownNow interrupts running tasks, which ends the consumer's sleep and with
                // it its loop. A shut-down executor can't accept new tasks, so a later enqueue's
                // execute call is rejected and only logged.
                queueExecutor.shutdownNow();
            }
            if (!downloadExecutor.isTerminated()) {
                downloadExecutor.shutdownNow();
            }

            // Caches are released only when destroy is true; stop keeps them.
            if (destroy) {
                releaseCaches();
            }
        } catch (Throwable ex) {
            Log.e("ThumbLoader", "Error destrying thumb loader: ", ex);
        }
    }

    /** Returns the next of 8 shared decode options, created lazily with the same settings. */
    public BitmapFactory.Options nextDecodeOptions() {
        // Double-checked creation under the loader's lock builds eight options with the same
        // settings: RGB_565, no dithering, a temp buffer of tempStorageSize bytes and the current
        // sampleSize, plus whatever DeviceSupport sets.
        if (decodeOptions == null) {
            synchronized (this) {
                if (decodeOptions == null) {
                    decodeOptions = new BitmapFactory.Options[8];
                    for (int i = 0; i < 8; i++) {
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        o.inPreferredConfig = Bitmap.Config.RGB_565;
                        o.inTempStorage = new byte[tempStorageSize];
                        o.inDither = false;
                        o.inSampleSize = sampleSize;
                        DeviceSupport.getInstance().configureBitmapOptions(o);
                        decodeOptions[i] = o;
                    }
                }
            }
        }
        // round robin the options cache to avoid concurrency trouble
        BitmapFactory.Options options = decodeOptions[optionsIndex];
        // The index runs 0 through 7 and then wraps back to 0.
        optionsIndex++;
        if (optionsIndex >= 8) {
            optionsIndex = 0;
        }
        return options;
    }

    public void load(ThumbRequest aThumbRequest, boolean bigThumb, boolean priorityEvent) {

        String url = aThumbRequest.getUrl();
        // Only memory is checked here; disk lookups and downloads happen on the consumer thread.
        ThumbDrawable cached = getFromCache(url, false);
        ThumbDrawable result = cached;
        if (result == null) {
            result = null;
        }
        if (result == null) {
            // A request already queued, as judged by its equals, is removed and queued again
            // through enqueue, with bigThumb passed as true.
            if (queue.contains(aThumbRequest)) {
                queue.remove(aThumbRequest);
                enqueue(aThumbRequest, true, priorityEvent);
                Logger2.log("** the URL (" + url + ") was already in the queue");
            } else {
                enqueue(aThumbRequest, bigThumb, priorityEvent);
            }
        } else {
            aThumbRequest.onImageLoaded(result, url);
        }
    }

    /**
     * Queues the request and starts the consumer if it is not running.
     */
    public void enqueue(ThumbRequest aThumbRequest, boolean bigThumb, boolean priorityEvent) {
        // Once more than 20 requests are waiting, new ones go to the front, so the newest are
        // handled first; with 21 queued, the next request becomes index 0.
        if (queue.size() > 20) {
            queue.add(0, aThumbRequest);
        } else {
            queue.add(aThumbRequest);
        }
        if (!running) {
            synchronized (queueExecutor) {
                if (!running) {
                    try {
                        // priorityEvent becomes the consumer's decodeBitmap flag, which decides
                        // for every download that consumer starts whether images are decoded or
                        // kept as raw bytes.
                        queueExecutor.execute(new ThumbQueueConsumer(this, priorityEvent));
                    } catch (Exception ex) {
                        Log.e("ThumbLoader", ex.getMessage(), ex);
                    }
                }
            }
        }
    }
}
