/*
 * Platform level 8 support adds smooth scrolling to the top, more hardware feature flags and a
 * two-part CPU ABI on top of the level 7 device info.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.GridView;
import android.widget.ListView;

@TargetApi(8)
public class Api8DeviceSupport extends Api7DeviceSupport {

	@Override
	public String getDeviceDescription() {
		return Build.MANUFACTURER + "|" + Build.MODEL + "|" +
				Build.DEVICE + "|" + Build.PRODUCT + "|" +
				Build.BRAND + "|" + Build.VERSION.SDK_INT;
	}

	@Override
	public int getExternalStorageFlag() {
		// Callers can test ApplicationInfo.flags against this value to see whether an app sits on
		// external storage.
		return ApplicationInfo.FLAG_EXTERNAL_STORAGE;
	}
	
	@Override
	public void scrollToTop(ListView listView) {
		listView.smoothScrollToPosition(0);
	}
	
	@Override
	public void scrollToTop(GridView gridView) {
		gridView.smoothScrollToPosition(0);
	}
	
	@Override
	public DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo di = super.getDeviceInfo(context);
		PackageManager packageManager = context.getPackageManager();
		// These run after the level 7 probes and, like them, only ever clear flags.
		if (!packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
			di.hasGyroscope = false;
		}
		if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
			di.hasBluetooth = false;
		}
		if (!packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
			di.hasLocation = false;
		}
		if (!packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
			di.hasGps = false;
		}
		try {
			// Replaces the single ABI set by the parent with both ABIs joined by a slash.
			di.cpuAbi = Build.CPU_ABI + "/" + Build.CPU_ABI2;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return di;
	}

}
