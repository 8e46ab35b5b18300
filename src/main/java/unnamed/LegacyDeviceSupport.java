/*
 * Fallback support for levels below 7 that returns fixed answers instead of reading the
 * configuration: always small, never large, layout size 0, with no-ops for the web cache and
 * bitmap options.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.webkit.WebSettings;

public class LegacyDeviceSupport extends DeviceSupport {

	@Override
	public boolean isSmallScreen(Resources res) {
		return true;
	}

	@Override
	public int getLargeScreenFlag(Resources res) {
		return 0;
	}

	@Override
	protected int getScreenLayoutSize(Resources res) {
		return 0;
	}

	@Override
	public String getDeviceDescription() {
		// Manufacturer and model are written as unknown, and the level comes from the string field
		// Build.VERSION.SDK.
		return "unknown|unknown|" + Build.DEVICE + "|" + Build.PRODUCT + "|" +
				Build.BRAND + "|" + Build.VERSION.SDK;
	}

	@Override
	public int getExternalStorageFlag() {
		return 0;
	}
	
	@Override
	public void setAppCacheEnabled(WebSettings settings, boolean enabled) {
		// Ignore, not supported
	}

	
	@Override
	public void configureBitmapOptions(BitmapFactory.Options options) {
		// do nothing
	}
	
}
