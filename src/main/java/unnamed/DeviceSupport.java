/*
 * Base of a hierarchy, one class per platform level, that puts API differences behind one
 * interface. getInstance detects the SDK level once, picks the matching subclass and caches it in
 * a static field that later calls reuse. The base class supplies screen metrics, memory from
 * /proc/meminfo and plain task execution. Subclasses override what newer levels allow;
 * getDeviceInfo here fills the common fields, and subclasses extend its result through super.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.GridView;
import android.widget.ListView;

import java.io.RandomAccessFile;
import java.lang.reflect.Field;

public abstract class DeviceSupport {

	private static int sdkVersion = 0;
	private static DeviceSupport instance = null;
	
	
	public static int detectSdkVersion() {
	    // The SDK_INT int field is tried first, then the SDK string field parsed as an integer; if
	    // both fail, the level stays 3.
	    int v = 3;
	    try {
	      Field SDK_INT = Class.forName("android.os.Build$VERSION").getField("SDK_INT");
	      v = SDK_INT.getInt(SDK_INT);
	    } catch (Exception e) {
	      try {
	        Field SDK = Class.forName("android.os.Build$VERSION").getField("SDK");
	        v = Integer.parseInt((String) SDK.get(SDK));
	      } catch (Exception e1) { }
	    }
	    return v;
	  }
	
	public String getSerialNumber() {
		return null;
	}
	
	public static DeviceSupport getInstance() {
		if (instance != null) {
			return instance;
		}
		// Detection runs only on the first call; later calls return the cached instance and do not
		// read sdkVersion again.
		sdkVersion = detectSdkVersion();
		// Levels map as follows: below 7 legacy; 7, 8 and 9 their own classes; 10
		// HoneycombDeviceSupport; 11–12 HoneycombMr2DeviceSupport; 13 HoneycombMr1DeviceSupport;
		// 14–15 JellyBeanDeviceSupport; 16 and above KitKatDeviceSupport.
		if (sdkVersion < 7) {
			instance = new LegacyDeviceSupport();
		} else if (sdkVersion < 8) {
			instance = new Api7DeviceSupport();
		} else if (sdkVersion < 9) {
			instance = new Api8DeviceSupport();
		}
        else if (sdkVersion < 10) {
			instance = new Api9DeviceSupport();
		} else if (sdkVersion < 11) {
			instance = new HoneycombDeviceSupport();
		} else if (sdkVersion < 13) {
			instance = new HoneycombMr2DeviceSupport();
		} else if (sdkVersion < 14) {
			instance = new HoneycombMr1DeviceSupport();
		} else if (sdkVersion < 16) {
			instance = new JellyBeanDeviceSupport();
		} else {
			instance = new KitKatDeviceSupport();
		}
		return instance;
	}
	
	public int getSdkVersion() {
		// Returns the level stored by getInstance, so it reads 0 if getInstance has not run yet.
		return sdkVersion;
	}

	public boolean hasEmulatedStorage() {
		return false;
	}
	
	public int getScreenWidth(Context activity) {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	public int getScreenHeight(Context activity) {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public void scrollToTop(ListView listView) {
		listView.setSelection(0);
	}
	
	public void scrollToTop(GridView gridView) {
		gridView.setSelection(0);
	}
	
	public DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo di = new DeviceInfo();
		di.screenWidth = getScreenWidth(context);
		di.screenHeight = getScreenHeight(context);
		di.screenLayoutSize = getScreenLayoutSize(context.getResources());
		di.density = context.getResources().getDisplayMetrics().density;
		// getLargeScreenFlag returns 1 or 0, and only 1 counts as a large screen.
		di.largeScreen = getLargeScreenFlag(context.getResources()) == 1;
		di.playStoreInstalled = isPackageInstalled(context, "com.android.vending");
		di.totalMemoryKb = getTotalMemoryKb();
		return di;
	}

	public abstract boolean isSmallScreen(Resources res);
	
	public abstract int getLargeScreenFlag(Resources res);
	
	protected abstract int getScreenLayoutSize(Resources res);

	public abstract void configureBitmapOptions(BitmapFactory.Options options);
	
	public abstract void setAppCacheEnabled(WebSettings settings, boolean flag);
	
	public abstract String getDeviceDescription();
	
	/**
	 * The ApplicationInfo flag of an app installed on external storage; 0 where the platform has
	 * none.
	 */
	public abstract int getExternalStorageFlag();
	
	private static boolean isPackageInstalled(Context context, String packageName) {
		boolean found = false;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo info = packageManager.getPackageInfo(packageName, 0);
			if (info != null) {
				// Reports the package's enabled state, so a package that is installed but disabled
				// counts as not installed.
				found = info.applicationInfo.enabled;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Expected
		} catch (Throwable e) {
			// Any other failure goes to AnalyticsTracker.sendAction with the package name, and the
			// result stays false.
			AnalyticsTracker.sendAction(context, "PackageHelper.isPackageInstalled", packageName);
		}
		return found;
	}
	
	public static int getTotalMemoryKb() {
		RandomAccessFile reader = null;
	    String load = null;
	    try {
	        reader = new RandomAccessFile("/proc/meminfo", "r");
	        load = reader.readLine();

	        // The first line holds the total memory as its second field
	        load = load.split("\\s+")[1];
	        // For a first line such as "MemTotal:  2048000 kB", index 1 is "2048000", returned as
	        // kilobytes; an empty file, a short line or a bad number falls through to 0.
	        return Integer.parseInt(load);
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    } finally {
	    	if (reader != null) try { reader.close(); } catch (Exception e2) { }
	    }
	    return 0;
	}
	
	public int getBitmapSize(Bitmap bitmap) {
		// Row bytes times height counts padded row storage, e.g. 400 bytes per row over 100 rows
		// gives 40000; null gives 0.
		return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	public void executeAsync(AsyncTask<String, ?, ?> asyncTask, String... args) {
		asyncTask.execute(args);
	}

    public void executeAsync(AsyncTask<Void, ?, ?> asyncTask, Void... args) {
        asyncTask.execute(args);
    }
	
	public long getInstallTime(PackageInfo packageInfo) {
		return 0;
	}

}
