/*
 * Platform level 9 support adds NFC detection, a lowercased hardware serial and the first-install
 * time, and it counts extra-large screens as large.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

@TargetApi(9)
public class Api9DeviceSupport extends Api8DeviceSupport {
	

	@Override
	public DeviceInfo getDeviceInfo(Context context) {
		PackageManager packageManager = context.getPackageManager();
		DeviceInfo di = super.getDeviceInfo(context);
		// Unlike the clear-only checks in the parent classes, this check only ever sets its flag
		// to true.
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) {
			di.hasNfc = true;
		}
		return di;
	}
	
	@Override
	public String getSerialNumber() {
		DeviceSerialReader deviceSerialReader = new DeviceSerialReader();
		final String serialNumber = deviceSerialReader.getSerialNumber();
		// Lowercasing keeps the serial in one case; a null serial passes through as null.
		return serialNumber != null ? serialNumber.toLowerCase() : null;
	}

	@Override
	public int getLargeScreenFlag(Resources res) {
		// Both the LARGE and the XLARGE size buckets return 1, so either bucket makes
		// DeviceInfo.largeScreen true.
		return 
				(res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
						Configuration.SCREENLAYOUT_SIZE_LARGE ||
				(res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
						Configuration.SCREENLAYOUT_SIZE_XLARGE
					? 1 : 0;
	}

	@Override
	public long getInstallTime(PackageInfo packageInfo) {
		return packageInfo == null ? 0 : packageInfo.firstInstallTime;
	}
	
}
