/*
 * Static helpers that build and start the app's intents. They open its own screens (main tabs,
 * details, blender search, gallery, genome traits, tutorial), hand off to the store, system
 * settings, the uninstaller or another app's launcher, and compose feedback, share and
 * recommendation messages. The factory methods wrap these calls in small click and result
 * listeners that capture their arguments and call back into the static open methods. installApp
 * and openMarketWithTracking also queue a market-track request, and installApp stores referral
 * data in default shared preferences and uses the two volatile statics to drop repeated taps.
 */
package unnamed;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Priority;

import com.soldenor.android.BlenderActivity;
import com.soldenor.android.DetailsActivity;
import com.soldenor.android.GalleryActivity;
import com.soldenor.android.GenomeTraitActivity;
import com.soldenor.android.MainActivity;
import com.soldenor.android.TutorialActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.helper.StringUtils;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.BlenderSearch;
import com.soldenor.android.bestapps.model.GenomeTrait;
import com.soldenor.android.bestapps.model.SearchOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class AppIntents {

    /**
     * Package of the last accepted installApp tap. It is read together with lastOpenTime to ignore
     * a second tap on the same package within five seconds.
     */
    public static volatile String lastPackage = null;
    /**
     * elapsedRealtime of that accepted tap. It is 0 before the first one, which turns the repeat
     * check off.
     */
    public static volatile long lastOpenTime = 0;


    public static Random random = new Random();

    /**
     * Each listener factory below only captures its arguments; nothing is opened or tracked until
     * the returned listener is clicked.
     */
    public static View.OnClickListener createSimilarAppClickListener(final Context context, final String referrer,
                                                                     final BlenderSearch search) {
        return new SimilarAppClickListener(context, referrer, search);
    }

    public static View.OnClickListener createLaunchAppClickListener( Context context,  String packageName,  String startActivity) {
        return new LaunchAppClickListener(context, packageName, startActivity);
    }

    /**
     * The referrer becomes the listener's analytics category, and on click the listener passes
     * packageName on to uninstallApp as the package to remove.
     */
    public static View.OnClickListener createUninstallClickListener(final Context context, final String referrer, final String packageName, final AppPersistenceManager appState) {
        return new UninstallClickListener2(context, referrer, packageName, appState);
    }

    /**
     * The returned menu listener keeps the app and referrer for when an item is chosen.
     */
    public static MenuItem.OnMenuItemClickListener createMenuClickListener(final Context context, final App app, final String referrer) {
        return new AppMenuClickListener(context, app, referrer);
    }

    public static void sendFeedbackEmail(Context context) {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The body is prefilled
        // with device and install diagnostics above the space for the user's text.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Install statistics that were never stored are reported as 0.
        long lastOpenAppDay = sharedPrefs.getLong("install.lastopenappday", 0);
        int numberOfDaysOpened = sharedPrefs.getInt("install.numberofdaysopened", 0);
        int instDay = sharedPrefs.getInt("install.installDay", 0);

        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n== please do not delete ==\n\n" + context.getPackageName() + "\n" +
                "AndroidId=" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "\n" +
                "UserId=" + BestAppsApi.getAppId(context) + "\n" +
                "Ua=" + DeviceSupport.getInstance().getDeviceDescription() + "\n" +
                "Country=" + Locale.getDefault().getCountry() + "\n" +
                "Lang=" + Locale.getDefault().getLanguage() + "\n" +
                "App Ver Code=" + PackageHelper.getVersionCode(context) + "\n" +
                "AndroidVersion=" + DeviceSupport.getInstance().getSdkVersion() + "\n" +
                "lastOpenAppDay=" + lastOpenAppDay + "\n" +
                "numberOfDaysOpened=" + numberOfDaysOpened + "\n" +
                "instDay=" + instDay +
                "\n\n=============\n\n\nYour feedback:\n\n");
        String uriText =
                "mailto:feedback@storefront.example" +
                        "?subject=" + "Feedback";
        emailIntent.setData(Uri.parse(uriText));
        context.startActivity(Intent.createChooser(emailIntent, "Feedback"));
    }

    /**
     * Builds, but does not start, a plain-text send intent whose text is a fetch link followed by
     * a blank line and shareNotice. options must be non-null because its playlist name is read for
     * the analytics event before anything else.
     */
    public static Intent createShareIntent(final Context context, final App relevantApp, String appUrl, String appUrl1, String appUrl2, String appUrl3, String appUrl4, String playlistDescription, String psType, String feedCardType, SearchOptions options, final String referrer, final String sharePlaylistSubject, String shareNotice) {

        AnalyticsTracker.sendEvent(context, referrer, "Playlist Share", options.playlistName, 0L);

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, sharePlaylistSubject);

        // Starts from the search options already URL-encoded. Each extra value is then added
        // through FeedCard.putParam before the whole map is turned into the query string.
        final Map<String, String> params = options.toEncodedMap();
        FeedCard.putParam(params, "appUrl", appUrl);
        FeedCard.putParam(params, "appUrl1", appUrl1);
        FeedCard.putParam(params, "appUrl2", appUrl2);
        FeedCard.putParam(params, "appUrl3", appUrl3);
        FeedCard.putParam(params, "appUrl4", appUrl4);

        // Title and type are added only when an app is given.
        if (relevantApp != null) {
            FeedCard.putParam(params, "appTitle", relevantApp.title);
            FeedCard.putParam(params, "appType", relevantApp.appType);
        }

        FeedCard.putParam(params, "playlistDescription", playlistDescription);
        FeedCard.putParam(params, "psType", psType);
        FeedCard.putParam(params, "feedCardType", feedCardType);
        String fetchUrl = "http://storefront.example/fetchapp?" + UrlUtils.buildQuery(params);
        shareIntent.putExtra(Intent.EXTRA_TEXT, fetchUrl + "\n\n" + shareNotice);
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    /**
     * The subject is the other-app prefix, then the game label when appType equals GAME ignoring
     * case (e.g. "game" or "Game") and the app label otherwise, then the app title.
     */
    public static Intent createEmailIntent(final Context context, final App recommendedApp, final String referrer) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject_other_app) +
                ((recommendedApp != null && recommendedApp.appType != null && recommendedApp.appType.equalsIgnoreCase("GAME")) ?
                        context.getString(R.string.email_subject_type_game) : context.getString(R.string.email_subject_type_app))
                + recommendedApp.title);

        if (recommendedApp.getDatabaseId() == null) {
            // The body is the store details link for the package, then three localized lines
            // separated by blank lines.
            emailIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                    + recommendedApp.getPackageName()
                    + "\n\n" +
                    ResourceStrings.getAppStringFor(context, R.string.email_text_using_bam) + "\n\n"
                    + context.getString(R.string.email_text_bam_link) +
                    "\n\n" +
                    ResourceStrings.getAppStringFor(context, R.string.email_text_bam_for_android));

        } else {
            emailIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                    + recommendedApp.getPackageName()
                    + "\n\n" +
                    ResourceStrings.getAppStringFor(context, R.string.email_text_using_bam) + "\n\n"
                    + context.getString(R.string.email_text_bam_link) +
                    "\n\n" +
                    ResourceStrings.getAppStringFor(context, R.string.email_text_bam_for_android));
        }
        emailIntent.setType("text/plain");
        return emailIntent;
    }

    /**
     * The selected traits, category and searched app type are captured for the search screen the
     * listener opens.
     */
    public static View.OnClickListener createGenomeTraitClickListener(final Context context, final ArrayList<GenomeTrait> selectedTraits, final String referrer, final String category, final String searchedAppType) {
        return new SearchClickListener(context, category, selectedTraits, referrer, searchedAppType);
    }


    public static View.OnClickListener createDetailsClickListener(final Context context, final App app, final boolean fromMyApps,
                                                                  final String referrer, final String sharePlaylistSubject, final View.OnClickListener clickListener, final String fetchAppState,
                                                                  final SearchOptions searchOptions) {

        return new InstallClickListener3(fetchAppState, context, referrer, clickListener, sharePlaylistSubject, app, searchOptions, fromMyApps);
    }

    /**
     * Opens at the first image; the position variant sets the starting index.
     */
    public static View.OnClickListener createGalleryClickListener(Context context, App app, List<String> list) {
        return createGalleryClickListenerAt(context, app, list, 0);
    }

    public static View.OnClickListener createGalleryClickListenerAt(Context context, App app, List<String> list, int position) {
        return new GalleryClickListener(list, context, app, position);
    }

    public static View.OnClickListener createMoveToSdClickListener(final Context context, final String referrer, final AppPersistenceManager appState) {
        return new MoveToSdClickListener(context, referrer, appState);
    }

    public static View.OnClickListener createFeedCardTutorialClickListener(final Context context, final String query, final String referrer) {
        return new FeedCardTutorialClickListener(query, context, referrer);
    }

    public static View.OnClickListener createFeedCardAppClickListener(final Context context, final App app, final String referrer) {
        return new FeedCardAppClickListener(app, context, referrer);
    }


    /**
     * CLEAR_TOP with SINGLE_TOP closes the activities above an existing MainActivity and lets that
     * instance receive the tab and referrer extras.
     */
    public static void openMainTab(Context context, String referrer, int tabToOpen) {
        Intent intent = new Intent(context, MainActivity.class);

        int intentFlags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        intent.addFlags(intentFlags);
        intent.putExtra("tab", tabToOpen);
        intent.putExtra("referrer", referrer);
        context.startActivity(intent);
    }


    /**
     * Unlike openMainTab, this sets only CLEAR_TOP, without SINGLE_TOP.
     */
    public static void openMainActivity(Context context, String referrer, int tabToOpen) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tab", tabToOpen);
        intent.putExtra("referrer", referrer);
        context.startActivity(intent);
    }

    public static void openTutorial(Context context, String referrer) {
        Intent intent = new Intent(context, TutorialActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("referrer", referrer);
        context.startActivity(intent);
    }


    /**
     * Starts the details screen for app. It fires an async AppTrackTask, sends a detail-page
     * event, stores a non-empty sharePlaylistSubject as SearchedByUser, then fills the intent from
     * the app's activity data and extras.
     */
    public static void openDetails(Context context, App app, boolean fromMyApps,
                                   String referrer, String sharePlaylistSubject, String sharePlaylistText,
                                   SearchOptions searchOptions, boolean isFromFetch) {

        AppTrackTask appTrackTask = new AppTrackTask(context, app.packageName, referrer, String.valueOf(app.isInstalled(context)));
        // The tracking task runs asynchronously with the install state as a string, so the screen
        // opens without waiting for it.
        DeviceSupport.getInstance().executeAsync(appTrackTask, new String[0]);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        AnalyticsTracker.sendEvent(context, referrer, "Install DetailPage", app.getPackageName(), 0L);
        if (sharePlaylistSubject != null && !sharePlaylistSubject.equals("")) {
            PackageHelper.savePreferenceString(sharedPreferences, "SearchedByUser", sharePlaylistSubject);
        }

        Intent detailsIntent = new Intent(context, DetailsActivity.class);

        String intentFilterString = app.getItemActivityData();

        // copy the app's extra query parameters into the intent
        Map<String, String> params = UrlUtils.parseQuery(app.getItemActivityExtraString());
        // Each key/value of the parsed extra string becomes a string extra. The fixed extras put
        // later (app, fromMyApps, referrer and so on) overwrite any key with the same name.
        for (String key : params.keySet()) {
            detailsIntent.putExtra(key, params.get(key));
        }

        if (intentFilterString != null) {
            detailsIntent.setData(Uri.parse(intentFilterString));
        }
        detailsIntent.putExtra("app", app);
        detailsIntent.putExtra("fromMyApps", fromMyApps);

        if (referrer != null) {
            detailsIntent.putExtra("referrer", referrer);
        } else {
            // A missing referrer does not stop the launch; it only prints the caller's stack trace
            // to standard error.
            System.err.println("referrer null. Please always use a referrer!" + Log.getStackTraceString(new Exception()));
        }

        if (sharePlaylistText != null) {
            detailsIntent.putExtra("install_click_analytics_label", sharePlaylistText);
        }

        // The whole options object is passed, plus its trait ids, publisher name and query as
        // separate extras.
        if (searchOptions != null) {
            detailsIntent.putExtra("referredSearchOptions", searchOptions);

            detailsIntent.putExtra("referredTraits", searchOptions.nodeIds);
            detailsIntent.putExtra("referredSimilarApp", searchOptions.publisherName);
            detailsIntent.putExtra("referredKeyword", searchOptions.query);
        }

        context.startActivity(detailsIntent);

        // The cast requires an Activity. The caller is finished after the details screen has been
        // started.
        if (isFromFetch) {
            ((Activity) context).finish();
        }

    }

    public static void openGenomeTraits(Context context, ArrayList<GenomeTrait> selectedTraits, String category, String searchedAppType, String referrer) {
        Intent traitIntent = new Intent(context, GenomeTraitActivity.class);
        traitIntent.putExtra("GENOME_TRAITS", selectedTraits);
        traitIntent.putExtra("APP_TYPE", category);
        traitIntent.putExtra("origin", searchedAppType);
        traitIntent.putExtra("referrer", referrer);
        context.startActivity(traitIntent);
    }




    /**
     * setFlags replaces any flags. REORDER_TO_FRONT brings an existing BlenderActivity forward
     * instead of stacking a new one.
     */
    public static void openBlender(final Context context, String referrer,
                                   BlenderSearch blenderSearch) {
        Intent intent = new Intent(context, BlenderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("referrer", referrer);
        intent.putExtra("BLENDER_SEARCH_OBJECT", blenderSearch);
        context.startActivity(intent);
    }

    /**
     * Same target as openBlender, but marked as a search action with the query under
     * SearchManager.QUERY, and without the reorder flag.
     */
    public static void searchBlender(final Context context, final String referrer,
                                     final String query, final BlenderSearch blenderSearch) {
        Intent intent = new Intent(context, BlenderActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        intent.putExtra("referrer", referrer);
        intent.putExtra("BLENDER_SEARCH_OBJECT", blenderSearch);
        context.startActivity(intent);
    }


    public static void openGallery(Context context, App app, int position) {
        Intent galleryIntent = new Intent(context, GalleryActivity.class);
        galleryIntent.putExtra("app", app);
        galleryIntent.putExtra("Position", position);
        context.startActivity(galleryIntent);
    }

    /**
     * Sets settingsRequested on appState when one is given, then opens the system details page for
     * the package named by the referrer argument. MoveToSdClickListener passes its referrer here.
     */
    public static void openAppSettings(Context context, String referrer, AppPersistenceManager appState) {
        if (appState != null) {
            appState.settingsRequested = true;
        }

        Intent intent = new Intent();

        final int apiLevel = DeviceSupport.getInstance().getSdkVersion();
        // From API 9 on, the public details-settings action takes a package: URI built from the
        // referrer.
        if (apiLevel >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", referrer, null));
        } else {
            // older platforms open the installed app details screen directly
            final String appPkgName = (apiLevel == 8 ? "pkg"
                    : "com.android.settings.ApplicationPkgName");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            // The key is chosen by level (pkg on API 8), and the long key is always put as well,
            // both carrying the package name.
            intent.putExtra(appPkgName, referrer);
            intent.putExtra("com.android.settings.ApplicationPkgName", referrer);
        }

        // The intent starts only when some activity resolves it, so if no such screen exists
        // nothing happens instead of an exception.
        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            context.startActivity(intent);
        }
    }

    /**
     * Sets uninstallRequested on appState when one is given, then asks the system to delete the
     * package named by the referrer argument. UninstallClickListener2 passes its package name
     * here.
     */
    public static void uninstallApp(Context context, String referrer, AppPersistenceManager appState, String appId) {
        if (appState != null) {
            appState.uninstallRequested = true;
        }

        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);

        uninstallIntent.setData(Uri.parse("package:" + referrer));

        context.startActivity(uninstallIntent);

    }

    /**
     * Opens another app through an explicit launcher intent. Any exception while building or
     * starting that intent ends in the can't-open toast.
     */
    public static void launchApp(final Context context, String packageName, String startActivity) {
        try {
            if (startActivity == null || "".equals(startActivity)) {
                PackageManager pm = context.getPackageManager();
                // Resolves the class from the package's launch intent. If that intent has no
                // component, startActivity stays as it was passed.
                Intent launchMainIntent = pm.getLaunchIntentForPackage(packageName);
                if (launchMainIntent != null && launchMainIntent.getComponent() != null) {
                    startActivity = launchMainIntent.getComponent().getClassName();
                }
            }
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setComponent(new ComponentName(packageName, startActivity));
            context.startActivity(mainIntent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.toast_cant_open, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing for a null context or a null or empty package name.
     */
    public static void openInMarket(Context context, String packageName) {
        if (context != null && packageName != null && packageName.length() != 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public static void hideKeyboard(final Activity activity) {

        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentView = activity.getCurrentFocus();
        if (inputManager != null && currentView != null) {
            inputManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
    }

    /**
     * The authority and mode must match the suggestions provider's configuration for clearHistory
     * to reach its stored queries.
     */
    public static void clearSearchHistory(Context context) {
        final SearchRecentSuggestions suggestions = new SearchRecentSuggestions(context,
                "com.soldenor.android.bestapps.provider.FetchSearchSuggestionsProvider", 3);
        suggestions.clearHistory();
        Toast.makeText(context, R.string.toast_cleared_history, Toast.LENGTH_SHORT).show();
    }

    /**
     * Falls back to defaultValue when intent or extraName is null or the extra is absent. An empty
     * string extra is returned as is.
     */
    public static String getExtraOrDefault(Intent intent, String extraName, String defaultValue) {
        if (intent != null && extraName != null && intent.getStringExtra(extraName) != null) {
            return intent.getStringExtra(extraName);
        } else {
            return defaultValue;
        }
    }

    /**
     * Created on the first getCallback call and then reused by every caller.
     */
    public static ResultCallback callback;

    public static ResultCallback getCallback() {
        if (callback == null) {
            callback = new AlarmCallback();
        }
        return callback;
    }

    /**
     * Each call returns a new callback bound to that fragment.
     */
    public static ResultCallback createRecoCallback(HomeFeedFragment mFetchHomeFragment) {
        return new RecoResultCallback2(mFetchHomeFragment);
    }

    /**
     * The arguments are reordered: sharePlaylistSubject becomes the listener's keyword,
     * sharePlaylistText its query, referrer its analytics category and fetchAppState its
     * userSearch.
     */
    public static View.OnClickListener createInstallClickListener(Context context, App item, String referrer, String fetchAppState, View.OnClickListener addPackageToSearchHintsForDetails2, String sharePlaylistSubject, String sharePlaylistText, SearchOptions searchOptions) {
        return new InstallClickListener2(sharePlaylistSubject, sharePlaylistText, searchOptions, context, referrer, addPackageToSearchHintsForDetails2, fetchAppState, item);
    }

    /**
     * Sends a market-track request and opens the store page, but only when packageName is
     * non-null. Unlike installApp, there is no repeat-tap check and nothing is stored.
     */
    public static void openMarketWithTracking(Context context, String packageName, String referrer, boolean isInstalled) {
        if (packageName != null) {
            // The referrer gets a source= prefix unless it already has one, then isInstalled and
            // the A/B bucket are appended. For example, "home" with isInstalled false becomes
            // "source=home&isInstalled=false&t1=ViewPagerTutorial:" plus the bucket.
            HashMap<String, String> params = RequestBuilder.buildParams(context,
                    new String[]{"pNames", packageName,
                            "referrers", (referrer != null && !referrer.contains("source=") ? "source=" + referrer : referrer) + "&isInstalled=" + String.valueOf(isInstalled) +
                            "&t1=ViewPagerTutorial:" +
                            (new AbTestManager().getStableBucket(context, "ViewPagerTutorial", 2))});

            // Only logs the full URL; the request itself is built from the same params below.
            Logger.logDebug("Market Track Call %s ",
                    RequestBuilder.buildUrl(context, params, "/api/json/apptrack/market", true));

            MarketTrackRequest marketTrackRequest = new MarketTrackRequest(context,
                    params,
                    MarketTrackRequest.createListener(), MarketTrackRequest.createErrorListener(),
                    Priority.NORMAL);

            RequestManager.getInstance(context).runInBackground(marketTrackRequest);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    /**
     * Sends the user to the store for item and tracks the hand-off. A null item or null package
     * name does nothing.
     */
    public static void installApp(Context context, App item, String referrer, SearchOptions searchOptions) {
        try {

            if (item != null && item.getPackageName() != null) {
                // ignore repeated taps on the same package within five seconds
                if (lastOpenTime > 0 && (SystemClock.elapsedRealtime() - lastOpenTime) < 5000 && item.getPackageName().equals(lastPackage)) {
                    Toast.makeText(context, R.string.toast_opening_google, Toast.LENGTH_SHORT).show();
                } else {
                    // Only accepted taps update the timestamp. For example, taps at 10 s and 13 s
                    // on one package open the store once, and a tap at 16 s opens it again, 6 s
                    // after the last accepted tap.
                    lastOpenTime = SystemClock.elapsedRealtime();
                    lastPackage = item.getPackageName();

                    FetchGlobal.appHelper.flush();

                    final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

                    // The install-back hint is shown while the counter is below 2, that is on the
                    // first two accepted taps, and the counter is then incremented.
                    if (sharedPreferences.getInt("SHOWINSTALLBACKMESSAGE", 0) < 2) {
                        Toast toast = Toast.makeText(context, "\n\n" + context.getString(R.string.toast_install_gps) + "\n" +
                                "    " + ResourceStrings.replaceAppNames(context.getString(R.string.toast_install_back)) + "\n\n", Toast.LENGTH_LONG);
                        // The toast text is centered through its first child when the toast view
                        // has children.
                        LinearLayout toastLayout = (LinearLayout) toast.getView();
                        if (toastLayout != null && toastLayout.getChildCount() > 0) {
                            TextView toastTV = (TextView) toastLayout.getChildAt(0);
                            toastTV.setGravity(Gravity.CENTER);
                        }
                        toast.show();
                        PreferenceHelper.savePreferenceInt(PreferenceManager.getDefaultSharedPreferences(context),
                                "SHOWINSTALLBACKMESSAGE",
                                PreferenceManager.getDefaultSharedPreferences(context).getInt("SHOWINSTALLBACKMESSAGE", 0) + 1);
                    }

                    // A null referrer is tracked as UNKNOWN_REFERRER.
                    String fetchAppReferral = referrer == null ? "UNKNOWN_REFERRER" : referrer;

                    String androidSecureID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                    // Default target: the store page for the package, with a fixed URL-encoded
                    // install referrer.
                    String marketCall = "market://details?id=" + item.getPackageName() +
                            "&referrer=utm_source%3Dstorefront.example%26utm_medium%3DAppDisco%26utm_campaign%3Ddetails";

                    // A clickRedirectUrl is resolved by MarketLaunchTask in the background, which
                    // gets both the raw URL and its token-replaced form. Otherwise a clickUrl is
                    // token-replaced and opened directly; otherwise the store link above is
                    // opened. The tokens are the app id, Android ID and advertising id.
                    if (item.clickRedirectUrl != null) {
                        MarketLaunchTask marketLaunchTask = new MarketLaunchTask(context, item.callIntent);
                        DeviceSupport.getInstance().executeAsync(marketLaunchTask, item.clickRedirectUrl, StringUtils.replaceTokens(item.clickRedirectUrl, BestAppsApi.getAppId(context), androidSecureID, BestAppsApi.fetchAdvertisingId(context)));
                    } else if (item.clickUrl != null) {
                        String clickRedirectUrl = StringUtils.replaceTokens(item.clickUrl, BestAppsApi.getAppId(context), androidSecureID, BestAppsApi.fetchAdvertisingId(context));

                        // The Activity casts in this branch and the next require context to be an
                        // Activity; any other context throws into the catch block below.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(clickRedirectUrl));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(marketCall));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    }

                    // Checked after the hand-off. The result decides whether the install is
                    // recorded and is added to the tracked referrer.
                    boolean appIsInstalled = PackageHelper.isPackageInstalled(context, item.packageName);

                    // The referral is the referrer, then the search options as a query string when
                    // present, then the A/B bucket. For example, "home&<options
                    // query>&t1=ViewPagerTutorial:" plus the bucket.
                    String referral = searchOptions != null ? fetchAppReferral + '&' + UrlUtils.buildQuery(searchOptions.toParamMap()) : fetchAppReferral;
                    referral += "&t1=ViewPagerTutorial:" + (new AbTestManager().getStableBucket(context, "ViewPagerTutorial", 2));
                    // Only packages that are not yet installed are recorded, and they are stored
                    // with the referral before any source= prefix is added.
                    if (!appIsInstalled) {
                        recordMarketInstall(PreferenceManager.getDefaultSharedPreferences(context),
                                item.packageName, referral, item.playlistId);
                        Logger2.log("Market Referrer [" + item.packageName + "] : " + fetchAppReferral);
                    }

                    // The tracked referrer always starts with source=, which is added here when
                    // missing.
                    if (!referral.contains("source=")) {
                        referral = "source=" + referral;
                    }

                    // The params carry the package, its playlist id and the referral with the
                    // install state appended.
                    HashMap<String, String> params = RequestBuilder.buildParams(context,
                            new String[]{"pNames", item.packageName,
                                    "pl", item.playlistId,
                                    "referrers", referral + "&isInstalled=" + String.valueOf(appIsInstalled)});

                    Logger.logDebug("Market Track Call %s ", RequestBuilder.buildUrl(context, params, "/api/json/apptrack/market", true));

                    MarketTrackRequest marketTrackRequest = new MarketTrackRequest(context,
                            params,
                            MarketTrackRequest.createListener(), MarketTrackRequest.createErrorListener(),
                            Priority.NORMAL);

                    // Tracking runs in the background after the store has been opened, so its
                    // result does not delay the hand-off.
                    RequestManager.getInstance(context).runInBackground(marketTrackRequest);

                }
            }

        } catch (Exception e) {
            // Any failure shows the can't-open toast and then tries the web store page; a failure
            // of that fallback is ignored.
            Log.e("buzzbox", "error", e);
            Toast.makeText(context, R.string.toast_cant_open, Toast.LENGTH_LONG).show();
            try {
                context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + item.getPackageName())));
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Under keys built from the package name, stores the hand-off time in milliseconds, the
     * referral and the playlist id, as market.<package>.ts, .ref and .pl.
     */
    public static void recordMarketInstall(SharedPreferences sharedPreferences, String packageName, String referrer, String playlistId) {
        PreferenceHelper.savePreferenceLong(sharedPreferences, "market." + packageName + ".ts", System.currentTimeMillis());
        PackageHelper.savePreferenceString(sharedPreferences, "market." + packageName + ".ref", referrer);
        PackageHelper.savePreferenceString(sharedPreferences, "market." + packageName + ".pl", playlistId);
    }


}
