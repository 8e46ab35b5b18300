package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.soldenor.android.bestapps.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's side of the API server: where it is, who this install is, and synchronous calls.
 */
public class BestAppsApi {

    /** Host (and port) of the API server without scheme; when null, R.string.api_host is used. */
    public static String apiHost;

    private static final int TIMEOUT_MS = 30000;
    private static final int SHORT_TIMEOUT_MS = 5000;

    private static volatile String advertisingId;
    private static volatile boolean advertisingIdLookupStarted;

    public static String getApiHost(Context context) {
        return apiHost != null ? apiHost : context.getString(R.string.api_host);
    }

    /**
     * The Google advertising id, or null while it is unknown. On the UI thread this never blocks:
     * it answers from the last lookup and starts one in the background if none ran yet. On other
     * threads it looks the id up when none is known.
     */
    public static String fetchAdvertisingId(final Context context) {
        if (advertisingId != null) {
            return advertisingId;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!advertisingIdLookupStarted) {
                advertisingIdLookupStarted = true;
                final Context appContext = context.getApplicationContext();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        lookUpAdvertisingId(appContext);
                    }
                }).start();
            }
            return null;
        }
        return lookUpAdvertisingId(context);
    }

    private static String lookUpAdvertisingId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null && info.getId() != null) {
                advertisingId = info.getId();
            }
        } catch (Exception e) {
            // No Google Play services, or the service did not answer: requests go without adId.
        }
        return advertisingId;
    }

    /**
     * The id the server knows this install by, kept in "com.soldenor.appid". A fresh install gets a
     * random one the first time it is asked for.
     */
    public static String getAppId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String appId = prefs.getString("com.soldenor.appid", null);
        if (appId == null) {
            appId = UUID.randomUUID().toString();
            prefs.edit().putString("com.soldenor.appid", appId).apply();
        }
        return appId;
    }

    /**
     * Copies the app id saved at login ("buzzbox.analytics.appid.orig") to "com.soldenor.appid";
     * nothing happens until one was saved.
     */
    public static void migrateAppId(SharedPreferences prefs) {
        String origId = prefs.getString("buzzbox.analytics.appid.orig", null);
        if (origId != null) {
            prefs.edit().putString("com.soldenor.appid", origId).apply();
        }
    }

    /**
     * The parameters every call carries: the install's app id, the app version and the locale.
     */
    public static HashMap<String, String> buildParams(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", getAppId(context));
        try {
            params.put("versionCode", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // own package: not reached
        }
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        return params;
    }

    /**
     * Counts the days the app was opened, by server time (install.serverTs, received at local time
     * install.serverTsLocalTs): the first such day is install.installDay, the last is
     * install.lastopenappday and install.numberofdaysopened grows once per new day.
     */
    public static void updateInstallStats(SharedPreferences prefs) {
        long serverTs = prefs.getLong("install.serverTs", 0);
        if (serverTs == 0) {
            return;
        }
        long now = serverTs + (System.currentTimeMillis() - prefs.getLong("install.serverTsLocalTs", System.currentTimeMillis()));
        long day = now / (24L * 60 * 60 * 1000);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getInt("install.installDay", 0) == 0) {
            editor.putInt("install.installDay", (int) day);
        }
        if (prefs.getLong("install.lastopenappday", 0) != day) {
            editor.putLong("install.lastopenappday", day);
            editor.putInt("install.numberofdaysopened", prefs.getInt("install.numberofdaysopened", 0) + 1);
        }
        editor.apply();
    }

    /**
     * A synchronous call to an API path with the common parameters and the given name/value pairs;
     * null values are left out. The call goes out when the result is read or executed.
     */
    public static ApiResponse requestApi(String path, Context context, Object... keyValues) {
        return new ApiResponse(buildApiUrl(context, path), buildCallParams(context, keyValues), TIMEOUT_MS);
    }

    /**
     * Same as requestApi with a short timeout; pathOrUrl may be a full http URL. Callers pass
     * logOnly true for tracking calls whose reply they ignore; the call is the same either way.
     */
    public static ApiResponse requestApiShortTimeout(String pathOrUrl, boolean logOnly, Context context, Object... keyValues) {
        return new ApiResponse(buildApiUrl(context, pathOrUrl), buildCallParams(context, keyValues), SHORT_TIMEOUT_MS);
    }

    private static String buildApiUrl(Context context, String pathOrUrl) {
        return pathOrUrl.startsWith("http") ? pathOrUrl : "http://" + getApiHost(context) + pathOrUrl;
    }

    private static HashMap<String, String> buildCallParams(Context context, Object[] keyValues) {
        HashMap<String, String> params = buildParams(context);
        RequestBuilder.putPairs(params, keyValues);
        return params;
    }
}
