/*
 * Builds user-facing strings from resources: liking toasts, indexed fff texts, free-storage and
 * app-count lines, and texts whose APP_NAME and APP_LONG_NAME placeholders are swapped for the
 * app's names. The two names are cached in static fields. getAppStringFor loads them from
 * resources before replacing, while replaceAppNames falls back to built-in names if they were
 * never loaded. Once either path sets them, they are not reloaded for the life of the process.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.Log;

import com.soldenor.android.bestapps.R;

public class ResourceStrings {

    /**
     * Short app name, cached from the app_name resource, or the built-in fallback if
     * replaceAppNames runs first; shared by every caller.
     */
    public static String appName;
    public static String appLongName;

    /**
     * Builds the toast message shown after liking, depending on how many
     * playlists the user has.
     */
    public static String buildLikedToast(Context ctx, int playlistId, String playlistName, String artistName, String trackTitle, boolean trackMode) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        // NUMPLAYLISTS defaults to 0, so a user with no stored count gets the first message.
        // Example: a count of 2 with an empty playlistName and trackTitle "T" formats
        // appstation_toast_liking_1 with "T". A count of 3 formats appstation_toast_liking_2 with
        // the playlist id and the lowercased apps tab name.
        int loved = settings.getInt("NUMPLAYLISTS", 0);
        if (loved < 3) {
            // fewer than 3 playlists
            String playName = (playlistName != null && playlistName.length() > 0) ? playlistName : trackTitle;
            return ctx.getString(R.string.appstation_toast_liking_1, playName);
        } else {
            String toastMessage = ctx.getString(R.string.appstation_toast_liking_2, playlistId, ctx.getResources().getString(R.string.tab_name_apps).toLowerCase());
            return toastMessage;
        }
    }

    /**
     * Builds the liking toast message for the given type, games or apps.
     */
    public static String getLikedMessageForType(Context ctx, int playlistId, String type) {
        String tabTitle = "";
        // The type check ignores case, so "game" and "Game" both pick the games tab; null or any
        // other value, such as "APPLICATION", falls back to the apps tab.
        if ((type != null) && type.equalsIgnoreCase("GAME")) {
            tabTitle = ctx.getResources().getString(R.string.tab_name_games).toLowerCase();
        } else {
            tabTitle = ctx.getResources().getString(R.string.tab_name_apps).toLowerCase();
        }
        String toastMessage = ctx.getString(R.string.appstation_toast_liking_2, playlistId, tabTitle);
        return toastMessage;
    }

    /**
     * Reads the fff string resource for the given index, or an empty string
     * if there is none.
     */
    public static String getFffString(int index, Context ctx) {
        String fff = "";
        // Indexes 0 through 43 each map to one fff resource; any other index, such as -1 or 44,
        // leaves the result as the empty string.
        switch (index) {
            case 0:
                fff = ctx.getString(R.string.fff_0);
                break;
            case 1:
                fff = ctx.getString(R.string.fff_1);
                break;
            case 2:
                fff = ctx.getString(R.string.fff_2);
                break;
            case 3:
                fff = ctx.getString(R.string.fff_3);
                break;
            case 4:
                fff = ctx.getString(R.string.fff_4);
                break;
            case 5:
                fff = ctx.getString(R.string.fff_5);
                break;
            case 6:
                fff = ctx.getString(R.string.fff_6);
                break;
            case 7:
                fff = ctx.getString(R.string.fff_7);
                break;
            case 8:
                fff = ctx.getString(R.string.fff_8);
                break;
            case 9:
                fff = ctx.getString(R.string.fff_9);
                break;
            case 10:
                fff = ctx.getString(R.string.fff_10);
                break;
            case 11:
                fff = ctx.getString(R.string.fff_11);
                break;
            case 12:
                fff = ctx.getString(R.string.fff_12);
                break;
            case 13:
                fff = ctx.getString(R.string.fff_13);
                break;
            case 14:
                fff = ctx.getString(R.string.fff_14);
                break;
            case 15:
                fff = ctx.getString(R.string.fff_15);
                break;
            case 16:
                fff = ctx.getString(R.string.fff_16);
                break;
            case 17:
                fff = ctx.getString(R.string.fff_17);
                break;
            case 18:
                fff = ctx.getString(R.string.fff_18);
                break;
            case 19:
                fff = ctx.getString(R.string.fff_19);
                break;
            case 20:
                fff = ctx.getString(R.string.fff_20);
                break;
            case 21:
                fff = ctx.getString(R.string.fff_21);
                break;
            case 22:
                fff = ctx.getString(R.string.fff_22);
                break;
            case 23:
                fff = ctx.getString(R.string.fff_23);
                break;
            case 24:
                fff = ctx.getString(R.string.fff_24);
                break;
            case 25:
                // Unlike the other entries, index 25 goes through getAppStringFor, so its app-name
                // placeholders are replaced.
                fff = getAppStringFor(ctx, R.string.fff_25);
                break;
            case 26:
                fff = ctx.getString(R.string.fff_26);
                break;
            case 27:
                fff = ctx.getString(R.string.fff_27);
                break;
            case 28:
                fff = ctx.getString(R.string.fff_28);
                break;
            case 29:
                fff = ctx.getString(R.string.fff_29);
                break;
            case 30:
                fff = ctx.getString(R.string.fff_30);
                break;
            case 31:
                fff = ctx.getString(R.string.fff_31);
                break;
            case 32:
                fff = ctx.getString(R.string.fff_32);
                break;
            case 33:
                fff = ctx.getString(R.string.fff_33);
                break;
            case 34:
                fff = ctx.getString(R.string.fff_34);
                break;
            case 35:
                fff = ctx.getString(R.string.fff_35);
                break;
            case 36:
                fff = ctx.getString(R.string.fff_36);
                break;
            case 37:
                fff = ctx.getString(R.string.fff_37);
                break;
            case 38:
                fff = ctx.getString(R.string.fff_38);
                break;
            case 39:
                fff = ctx.getString(R.string.fff_39);
                break;
            case 40:
                fff = ctx.getString(R.string.fff_40);
                break;
            case 41:
                fff = ctx.getString(R.string.fff_41);
                break;
            case 42:
                fff = ctx.getString(R.string.fff_42);
                break;
            case 43:
                fff = ctx.getString(R.string.fff_43);
                break;
            default:
                break;
        }
        return fff;
    }

    /**
     * Reads the appropriate available storage information and generates a string
     * to be used in the application.
     */
    public static String getStorageInfo(Context ctx) {
        String storageInfo = "";
        try {
            // StatFs reports on the filesystem that holds the device's data directory.
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long totalBlocks = stat.getBlockCount();
            // Block counts are multiplied by the block size as longs, so large volumes don't
            // overflow. For example, 1,000,000 free blocks of 4,096 bytes give 4,096,000,000
            // bytes, which formatFileSize turns into a size string for the first placeholder; the
            // total size fills the second.
            storageInfo = ctx.getResources().getString(R.string.storage_info_string,
                    android.text.format.Formatter.formatFileSize(ctx, availableBlocks * blockSize),
                    android.text.format.Formatter.formatFileSize(ctx, totalBlocks * blockSize)
            );
        } catch (Exception ex) {
            // On any failure, such as StatFs being unable to read the path, the error is logged
            // and the empty string is returned.
            Log.e("appstation-myprofile", "Error calculating free space", ex);
        }
        return storageInfo;
    }

    /**
     * Gets a localized string with the number of apps known to the given manager.
     */
    public static String getTotalAppsString(Context ctx, AppPersistenceManager appManager) {
        if (appManager != null) {
            // Stats are refreshed before they are read, so the count reflects the manager's
            // current state. The result stays empty when the manager or its stats are null, or
            // when the count is zero or below.
            appManager.refreshStats();
            if (appManager.stats != null) {
                int totalApps = appManager.stats.getTotalCount();
                if (totalApps > 0) {
                    return ctx.getResources().getString(R.string.total_numapp_string, totalApps );
                }
            }
        }
        return "";
    }

    // loads the app names from the resources once
    public static void initAppNames(Context ctx) {
        // Each name is loaded only while it is still null, so a later locale change, or a fallback
        // name already set by replaceAppNames, does not replace it.
        if (appName == null) {
            appName = ctx.getResources().getString(R.string.app_name);
        }
        if (appLongName == null) {
            appLongName = ctx.getResources().getString(R.string.app_long_name);
        }
    }

    /**
     * Gets a string resource with the app name placeholders replaced.
     * @param ctx           Context that requires the information.
     * @param stringId      The id of the string that has to be loaded.
     * @return              The string after the replacement takes place.
     */
    public static String getAppStringFor(Context ctx, int stringId) {
        // With a null context, the built-in short name is returned and no resource is read.
        String replaced = "DSS";
        if (ctx != null) {
            initAppNames(ctx);
            String raw = ctx.getResources().getString(stringId);
            replaced = replaceAppNames(raw);
        }
        return replaced;
    }

    public static String replaceAppNames(String tip) {
        String replaced = "DSS";
        if (tip != null) {
            // Built-in names are filled in only for names not yet loaded, and they stay set, so a
            // later initAppNames call keeps them.
            if (appName == null) {
                appName = "DSS";
            }
            if (appLongName == null) {
                appLongName = "Demo Software Shop";
            }
            replaced = replaceAppPlaceholders(tip, appName, appLongName);
        }
        return replaced;
    }

    public static String replaceAppPlaceholders(String input, String shortApp, String longApp) {
        // APP_NAME is replaced first. It does not occur inside APP_LONG_NAME, so the long
        // placeholder survives the first pass. Example: "Get APP_LONG_NAME now" with long name
        // "Long Name" gives "Get Long Name now".
        String output = input.replace("APP_NAME", shortApp).replace("APP_LONG_NAME", longApp);
        return output;
    }
}
