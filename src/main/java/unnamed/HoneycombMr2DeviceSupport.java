/*
 * Measures bitmaps with getByteCount instead of row bytes times height.
 */
package unnamed;

import android.graphics.Bitmap;

public class HoneycombMr2DeviceSupport extends HoneycombMr1DeviceSupport {

	@Override
	public int getBitmapSize(Bitmap bitmap) {
		return bitmap == null ? 0 : bitmap.getByteCount();
	}
	

}
