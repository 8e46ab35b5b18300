/*
 * Static helpers that read installed packages from PackageManager and turn them into InstalledApp
 * records, plus version-code and install-check lookups. listPackagesWithCallback takes the
 * non-system packages and builds each item through buildPackageItem. buildPackageItem fills label,
 * icon, times and launcher class, then calls applyInstallLocation, which reads the package's own
 * manifest to set SD-card state, position, selection and note. Progress is reported through an
 * ItemCallback, and items can also be stored through an AppPersistenceManager. The app's own
 * version code is cached in a static volatile field shared by all callers.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PackageHelper {

    /**
     * Holds this app's version code once it has been read. 0 means not yet known, so
     * getVersionCode looks it up again on each call while the field stays 0.
     */
    private static volatile int cachedVersionCode =0;


    /**
     * Writes asynchronously through apply. A null key writes nothing.
     */
    public static void savePreferenceString(SharedPreferences preferences, String key, String value) {
        if (key != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * True only when the device supports moving apps, the install location is auto or
     * prefer-external, and the app sits at position 0, which applyInstallLocation uses for
     * internal storage. Example: support true, INSTALL_LOCATION_AUTO and position 0 give true,
     * while the same with position 1 gives false.
     */
    public static boolean canMoveToSd(boolean deviceSupports, int state, int position) {
        return deviceSupports && (state == PackageInfo.INSTALL_LOCATION_AUTO || state == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL) && position == 0;
    }

    /**
     * Reads installLocation from the target package's AndroidManifest.xml into item.state. It then
     * derives item.position from the external-storage flag in info, item.selected from
     * canMoveToSd, and item.note from getInstallLocationText. The manifest is read only on SDK 8
     * or later without emulated storage. On other devices selected becomes false and state,
     * position and note are not touched.
     */
    public static void applyInstallLocation(Context context, PackageInfo info, InstalledApp item) {

        boolean deviceSupports = DeviceSupport.getInstance().getSdkVersion() >= 8 && !DeviceSupport.getInstance().hasEmulatedStorage();
        boolean found = false;
        if (!found && deviceSupports) {
            XmlResourceParser xmlResourceParser = null;
            try {
                // createPackageContext gives access to the other package's assets, so its compiled
                // manifest can be opened. A failure here, such as an unknown package, goes to the
                // outer catch and leaves the item's fields as they were.
                xmlResourceParser = context.createPackageContext(item.packageName, 0).getAssets().openXmlResourceParser("AndroidManifest.xml");
                try {
                    int eventType = xmlResourceParser.getEventType();
                    parse:
                    while (eventType != XmlPullParser.END_DOCUMENT && !found) {
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if (xmlResourceParser.getName().matches("manifest")) {
                                    for (int i = 0; i < xmlResourceParser.getAttributeCount(); ++i) {
                                        if (xmlResourceParser.getAttributeName(i).matches("installLocation")) {
                                            try {
                                                // The attribute value is parsed as the numeric
                                                // install-location constant. An unparsable value is
                                                // logged and stored as 0, the same value as
                                                // INSTALL_LOCATION_AUTO.
                                                item.state = Integer.parseInt(xmlResourceParser.getAttributeValue(i));
                                            } catch (NumberFormatException nfe) {
                                                Log.e("appstation-packageHelper", "strange value for installLocation:" + xmlResourceParser.getAttributeValue(i));
                                                item.state = 0;
                                            }
                                            item.visible = false;
                                            if (info != null) {
                                                // Position becomes 1 when the application flags
                                                // contain DeviceSupport's external-storage flag, and
                                                // 0 otherwise. With a null info the position keeps
                                                // its previous value.
                                                boolean onSD = (info.applicationInfo.flags & DeviceSupport.getInstance().getExternalStorageFlag()) != 0;
                                                item.position = onSD ? 1 : 0;
                                            }
                                            // The labeled break leaves the whole while loop at
                                            // once, skipping the nextToken call.
                                            break parse;
                                        }
                                    }
                                    // A manifest tag without installLocation also ends the scan
                                    found = true;
                                }
                                break;
                        }
                        // nextToken also reports comment and whitespace events, but only START_TAG
                        // is acted on.
                        eventType = xmlResourceParser.nextToken();
                    }
                } catch (IOException e) {
                    Log.e("appstation-packageHelper", "Reading XML", e);
                } catch (XmlPullParserException e) {
                    Log.e("appstation-packageHelper", "Parsing XML:" + e.getMessage());
                }
            } catch (Exception e) {
                Log.e("appstation-packageHelper", "Parsing XML", e);
            } finally {
                // The parser is closed on every path, including when parsing threw.
                if (xmlResourceParser != null) {
                    xmlResourceParser.close();
                }
            }
        }
        item.selected = canMoveToSd(deviceSupports, item.state, item.position);
        // A pinned item is never preselected and gets no note. Any other item gets a note built
        // from its state and position.
        if (deviceSupports) {
            if (item.pinned) {
                item.selected = false;
            } else {
                item.note = getInstallLocationText(item.state, item.position);
            }
        }
    }

    /**
     * Maps install location and position to a note, returning null for any other combination. Auto
     * gives text only for positions 0 and 1. Prefer-external gives text for any position. Any
     * other state gives null. Example: INSTALL_LOCATION_PREFER_EXTERNAL with position 0 gives the
     * "recommended" text, and with position 5 gives "Installed on the SD".
     */
    public static String getInstallLocationText(int state, int position) {
        String note = null;
        switch (state) {
            case PackageInfo.INSTALL_LOCATION_AUTO:
                switch (position) {
                    case 0:
                        note = "Move to SD available";
                        break;
                    case 1:
                        note = "Installed on the SD";
                        break;
                }
                break;
            case PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL:
                switch (position) {
                    case 0:
                        note = "Move to SD available, recommended";
                        break;
                    case 1:
                        note = "Installed on the SD";
                        break;
                    default:
                        note = "Installed on the SD";
                }
                break;
        }
        return note;
    }

    /**
     * Lists packages without persisting them, the same as calling listPackagesWithCallback with a
     * null manager.
     */
    public static List<InstalledApp> listPackages(final Context context, final ItemCallback callback) {
        return listPackagesWithCallback(context, null, callback);
    }

    /**
     * Builds InstalledApp items for the non-system packages in the order PackageManager returns
     * them. Items that fail to build and two hard-coded package names are skipped. Each kept item
     * is passed to the callback with a 1-based index, then added to the list, and then given to
     * insertApp when a manager is present.
     */
    public static List<InstalledApp> listPackagesWithCallback(final Context context, AppPersistenceManager appPersistenceManager, final ItemCallback callback) {

        List<PackageInfo> packages = getNonSystemPackages(context);

        List<InstalledApp> items = new ArrayList<>();
        // The refresh hint is raised roughly every tenth of the package count. Example: 45
        // packages give updateAt 4, so indexes 1, 4, 8, 12 and so on are flagged. Fewer than 10
        // packages give 0, and then every item is flagged.
        int updateAt = packages.size() / 10;

        int index = 1;
        for (PackageInfo info : packages) {
            try {
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    final InstalledApp item = buildPackageItem(context, info);
                    if (item == null || item.packageName.equals("com.soldenor.android.bestapps") || item.packageName.equals("com.acer.balboa"))   {
                        continue;
                    }
                    boolean refresh = index == 1 || updateAt == 0 || index % updateAt == 0;


                    if (callback != null) {
                        callback.onItemResult(item, index, refresh);
                    }
                    items.add(item);
                    if (appPersistenceManager != null) {
                        appPersistenceManager.insertApp(item, 0);
                    }
                    // index only advances for items that are kept, so skipped packages leave no
                    // gaps in the reported positions.
                    index++;
                }
            } catch (Exception e) {
                Log.w("Facer", "Can't load package:" + info);
            }
        }
        return items;
    }

    /**
     * Returns installed packages without the system flag, dropping one hard-coded package.
     * GET_UNINSTALLED_PACKAGES also includes packages that were uninstalled but kept their data.
     */
    public static List<PackageInfo> getNonSystemPackages(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<PackageInfo> result = new ArrayList<>();
        for (PackageInfo info : packages) {
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    &&!info.applicationInfo.packageName.equals("com.google.android.gms") )
                    {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Returns this app's version code from PackageManager, falling back to the ver_num string
     * resource when the reported code is 0. A not-found package sends an analytics action and any
     * other throwable is logged. Both cases return the cached value, which may still be 0 and will
     * be looked up again on the next call.
     */
    public static int getVersionCode(Context context){
            if (cachedVersionCode == 0){
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    cachedVersionCode = info.versionCode;
                    Logger2.log("=======verCode:"+ cachedVersionCode+ "=======");
                    if (cachedVersionCode ==0) {
                        cachedVersionCode = getVersionCodeFromResources(context);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                        AnalyticsTracker.sendAction(context, "PackageHelper.getVersionCode", context.getPackageName());
                } catch (Throwable e) {
                    Log.e("appstation-packageHelper", "error getting the versionCode ", e);
                }

            }
            return cachedVersionCode;
    }


        /**
         * Parses the ver_num string resource as an integer. A null context, a missing resource or
         * a non-numeric value all give 0.
         */
        public static int getVersionCodeFromResources(Context context) {
            int vercode = 0;
            if (context != null) {
                try {

                   String  verCode = context.getResources().getString(R.string.ver_num);
                    if (verCode!=null) {
                        vercode = Integer.parseInt(verCode);
                    }

                } catch (Exception e) {

                }
            }
            return vercode;
        }


    /**
     * Builds an InstalledApp from a PackageInfo and then fills its install-location fields through
     * applyInstallLocation. The data set includes the package name, icon, launcher activity class
     * in category, application info, version code in rank, lastUpdateTime and label. It returns
     * null only when looking up the launch intent throws. Errors while reading the APK file, times
     * or label are ignored and leave those fields at their defaults.
     */
    public static InstalledApp buildPackageItem(Context context, PackageInfo info) {
        PackageManager packageManager = context.getPackageManager();
        InstalledApp item = new InstalledApp();

        final String packageName = info.applicationInfo.packageName;
        item.packageName = packageName;
        item.icon = info.applicationInfo.loadIcon(packageManager);

        String installerPackageName = packageManager.getInstallerPackageName(item.packageName);
        item.versionName = installerPackageName == null ? "not available" : installerPackageName;
        try {
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            // A package with no launcher activity keeps category unset.
            if (intent != null && intent.getComponent() != null) {
                item.category = intent.getComponent().getClassName();
            }
        } catch (Exception e) {
            Log.e("appstation-packageHelper", String.valueOf(e.getMessage()), e);
            return null;
        }
        item.appInfo = info.applicationInfo;
        item.rank = info.versionCode;

        try {
            item.rank = info.versionCode;
            File file = new File(info.applicationInfo.sourceDir);
            item.installTime = (long) file.length() / 1000;
            // When DeviceSupport reports 0 for the update time, the APK file's modification time
            // is used instead.
            long lastUpdateTime = DeviceSupport.getInstance().getInstallTime(info);
            if (lastUpdateTime == 0L) {
                lastUpdateTime = file.lastModified();
            }
            item.lastUpdateTime = lastUpdateTime;
            item.label = info.applicationInfo.loadLabel(packageManager).toString();

        } catch (Exception e) {
        }


        boolean systemApp = (info.applicationInfo.flags & 0x20000000) != 0;
        if (systemApp) {
            item.pinned = true;
        }
        // Runs last so that the pinned flag set above is seen when selection and note are decided.
        applyInstallLocation(context, info, item);

        return item;
    }

    /**
     * Returns an App with title, package name and icon for an installed package, or null when the
     * package info or the item cannot be built. When the package is not found, an analytics action
     * is sent and the new App is returned with none of these fields set, rather than null.
     */
    public static App getInstalledApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        App app = new App();
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            if (info == null) {
                return null;
            }
            InstalledApp item = buildPackageItem(context, info);
            if (item == null) {
                return null;
            }
            app.setTitle(item.label);
            app.setPackageName(packageName);
            Drawable iconDrawable = packageManager.getApplicationIcon(packageName);
            app.iconDrawable = iconDrawable;
        } catch (PackageManager.NameNotFoundException e) {
            AnalyticsTracker.sendAction(context, "PackageHelper.getInstalledApp", packageName);
        }
        return app;
    }

    /**
     * True only when the package exists and its application is enabled. A not-found package
     * returns false without any report. Any other throwable also returns false but sends an
     * analytics action.
     */
    public static boolean isPackageInstalled(Context context, String fileName) {
        boolean isInstalled = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(fileName, 0);

            if (info != null && info.applicationInfo.enabled) {

                isInstalled = true;

            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Throwable e) {
            AnalyticsTracker.sendAction(context, "PackageHelper.isPackageInstalled", fileName);
        }

        return isInstalled;
    }

    /**
     * True when the link tag is exactly "featured" or "sponsored". A null app or tag gives false.
     */
    public static boolean isFeatured(App app) {
        return app != null
                && ("featured".equals(app.linkTag)
                || "sponsored".equals(app.linkTag));
    }
}
