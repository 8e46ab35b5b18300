/*
 * Device support for platform level 7 reads screen size from the configuration's screen-layout
 * bits and builds on the base class's DeviceInfo. getDeviceInfo takes the base result, then adds
 * the GL ES version, hardware feature flags, the root check, the SIM operator and the CPU ABI.
 * Each probe has its own try block, so one failing probe still leaves the others filled. Later
 * levels extend this class and reach this getDeviceInfo through super.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.io.File;

@TargetApi(7)
@SuppressWarnings("deprecation")
public class Api7DeviceSupport extends DeviceSupport {

	@Override
	public boolean isSmallScreen(Resources res) {
		// Masking screenLayout keeps only the size bits, so other layout bits never affect the
		// comparison.
		return (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	@Override
	public int getLargeScreenFlag(Resources res) {
		return (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
	}

	@Override
	public String getDeviceDescription() {
		return Build.MANUFACTURER + "|" + Build.MODEL + "|" +
				Build.DEVICE + "|" + Build.PRODUCT + "|" +
				Build.BRAND + "|" + Build.VERSION.SDK_INT;
	}

	@Override
	public int getExternalStorageFlag() {
		return 0;
	}
	
	@Override
	public void setAppCacheEnabled(WebSettings settings, boolean enabled) {
		settings.setAppCacheEnabled(enabled);
	}

	
	@Override
	public void configureBitmapOptions(BitmapFactory.Options options) {
		if (options != null) {
		    // Purgeable, input-shareable bitmaps let the decoder drop pixel memory and decode
		    // again from the shared input when it is needed.
		    options.inPurgeable = true;
		    options.inInputShareable = true;
		}
	}

	@Override
	protected int getScreenLayoutSize(Resources res) {
		return res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
	
	@Override
	public DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo di = super.getDeviceInfo(context);
		try {
			ConfigurationInfo cfg = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo();
			if (cfg.reqGlEsVersion > 0) {
				// reqGlEsVersion holds the major version in its upper 16 bits, so 0x00020000 /
				// 65536 gives 2; a value of 0 leaves glEsMajorVersion untouched.
				di.glEsMajorVersion = (cfg.reqGlEsVersion / 65536);
			}
			di.glEsVersion = cfg.reqGlEsVersion;
		} catch (Exception e) {
			e.printStackTrace();
		}
		final PackageManager packageManager = context.getPackageManager();
		// These checks only clear flags, so a feature that is present keeps whatever value
		// DeviceInfo starts with.
		if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			di.hasCamera = false;
		}
		if (!packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)) {
			di.hasLiveWallpaper = false;
		}
		if (!packageManager.hasSystemFeature("android.hardware.telephony")) {
			di.hasTelephony = false;
		}
		try {
			di.rooted = isDeviceRooted();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// A missing telephony service or a failing call lands in the catch and leaves
			// simOperator unset.
			final TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			di.simOperator = mTelephonyMgr.getSimOperator();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			di.cpuAbi = Build.CPU_ABI;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return di;
	}

	
	public static boolean isDeviceRooted() {
		String buildTags = android.os.Build.TAGS;
		// Either marker is enough: test-keys in the build tags, or an su file at that path; an
		// error during the file check yields false.
		if (buildTags != null && buildTags.contains("test-keys")) {
			return true;
		} else {
			try {
				File file = new File("/system/bin/su");
				return file.exists();
			} catch (Throwable e) {
				// ignore
			}
		}
		return false;
	}

}
