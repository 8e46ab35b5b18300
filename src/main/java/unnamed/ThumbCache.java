/*
 * Memory cache for thumbnails that sizes each entry in kilobytes of its bitmap, matching the
 * kilobyte capacity it is given; an entry below 1024 bytes counts as 0.
 */
package unnamed;

import android.support.v4.util.LruCache;

final class ThumbCache extends LruCache {

    /**
     * Create a new cache.
     *
     * @param maxSize maximum size.
     */
    ThumbCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return entrySize((String) key, (ThumbDrawable) value);
    }

    protected int entrySize(String key, ThumbDrawable draw) {
        int bytes = DeviceSupport.getInstance().getBitmapSize(draw.getBitmap());
        return bytes / 1024;
    }
}
