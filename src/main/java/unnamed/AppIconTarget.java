/*
 * Describes one app icon download for the thumbnail loader and stores the result on disk. The
 * constructor sizes the icon to 96 density-independent pixels and builds its URL from that width.
 * When the loader calls onImageLoaded with a usable bitmap, the bitmap is re-encoded as PNG and
 * written to the DiskCache under the caller's key. A null drawable or bitmap writes nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.soldenor.android.bestapps.model.App;

import java.io.ByteArrayOutputStream;

public class AppIconTarget         implements ThumbRequest
{
    String appName;

    long appId;

    float density;

    String iconUrl;

    DiskCache cache;


    String fileName;

    public AppIconTarget(Context context, App app, DiskCache cache, String key)
    {

        appId = appId;
        appName = app.packageName;
        density = context.getResources().getDisplayMetrics().density;

        // At density 2.0, for example, 96 × 2.0 gives a 192-pixel width requested for the icon.
        int size = (int) (96F * density);

        iconUrl = UrlUtils.buildImageWidthUrl(app.iconUrl, size);

        this.cache = cache;
        fileName = key;
    }

    @Override
    public String getUrl()
    {
        return iconUrl;
    }

    @Override
    public void onImageLoaded(ThumbDrawable imageBitmap, String imageUrl)
    {
        if (imageBitmap != null && imageBitmap.getBitmap() != null)
        {

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            imageBitmap.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            byte[] result = out.toByteArray();

            cache.put(fileName, true, result);
        }
    }
}
