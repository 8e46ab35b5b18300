/*
 * Downloads one thumbnail URL on the loader's download pool and reads the whole response into
 * memory. It then either decodes the data into a bitmap or keeps the raw bytes, caching the result
 * in memory and the raw bytes on disk. In every case the outcome is posted back through the
 * loader's handler as a ThumbResultDelivery, so onImageLoaded runs on the handler's thread. After
 * any failure, the delivered drawable is null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ThumbDownloadTask implements Runnable {

    final ThumbLoader loader;
    final ThumbRequest request;
    final String url;
    final boolean decodeBitmap;

    public ThumbDownloadTask(ThumbLoader loader, ThumbRequest request, boolean decodeBitmap) {
        this.loader = loader;
        this.request = request;
        // The URL is read once, when the task is built, and that value is used for the download,
        // the cache key and the delivery.
        this.url = request.getUrl();
        this.decodeBitmap = decodeBitmap;
    }

    @Override
    public void run() {
        InputStream i = null;
        ThumbDrawable result = null;
        ChunkedByteArrayStream out = null;
        try {
            if(this.request != null) {
                try {
                	HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

                    i = conn.getInputStream();

                    // The read buffer holds the loader's tempStorageSize bytes; reading continues
                    // until read returns 0 or less, with -1 marking the end of the stream.
                    byte buf[] = new byte[loader.tempStorageSize];
                    out = new ChunkedByteArrayStream();

                    int len;
                    while ((len = i.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                    // this is still on the worker thread pool
                    byte[] chunks = out.toByteArray();
                    out.close();
                    i.close();

                    if (chunks != null) {

                        if (decodeBitmap) {
                            BitmapFactory.Options options = loader.nextDecodeOptions();
                            // If decoding fails, decodeByteArray returns null, and the drawable is
                            // built with no bitmap and a size of 0 by 0.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(chunks, 0, chunks.length, options);

                            result = new ThumbDrawable(bitmap);

                        } else {
                            // keep the raw image bytes
                            result = new ThumbDrawable(chunks);
                        }
                        // Decoded and raw results are both cached. The downloaded bytes also go to
                        // the disk cache, which is skipped when the disk cache is off.
                        loader.putInCache(url, result, chunks);
                    } else {
                        Log.w("ThumbLoader", "image for " + request.getUrl() + " was invalid");
                    }

                } catch (Exception ex) {
                    Log.e("ThumbLoader", "Error loading thumbnail: " + url + " -> " + ex.getMessage());
                } finally {
                    try {
                        if (i != null) {
                            i.close();
                        }
                    } catch (IOException ex1) {
                        ex1.printStackTrace();
                    }
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
            }
        } finally {
            if (this.request != null) {
                loader.handler.post(new ThumbResultDelivery(this, result));
            }
            else {
                Logger2.log("thumbnail event was removed for " + request.getUrl());
            }
        }
    }
}
