/*
 * Handles package events one at a time on IntentService's worker thread. For an added package that
 * is not a system app it updates the recent-app slots and the local app database, and for every
 * added package it reports the install to /api/json/apptrack/install. For a removal it marks the
 * app uninstalled locally and reports the uninstall unless the removal was part of a replace. Each
 * report blocks on a Volley RequestFuture, and any body other than exactly ["OK"] counts as
 * failure. Failed packages are kept in comma-separated preference lists, and a successful install
 * report retries the others in "installs.failed" once.
 */
package com.soldenor.android.bestapps.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.AbTestManager;
import com.android.volley.VolleyError;
import unnamed.AppDatabaseHelper;
import unnamed.AppPersistenceManager;
import unnamed.InstallRequest;
import unnamed.Logger;
import unnamed.Logger2;
import unnamed.PackageHelper;
import unnamed.PreferenceHelper;
import com.android.volley.Request.Priority;
import unnamed.RequestBuilder;
import unnamed.RequestManager;
import com.android.volley.toolbox.RequestFuture;
import unnamed.UninstallRequest;

/**
 * IntentService that tracks the installs and uninstalls of applications on the phone.
 * <p>It receives each one of the 3 events:</p><ul>
 * <li>INSTALL</li><li>UNINSTALL</li><li>REPLACE (ignored)</li>
 * </ul>
 */ 
public class InstallsTrackerService extends IntentService {

    /**
     * Seconds each tracking call waits for the server before it is handled as failed; the value is
     * static, so every call in the process shares it.
     */
    private static long callTimeoutSeconds = 30;
    
    public InstallsTrackerService() {
        super("InstallsTrackerService");
        
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String packageName = intent.getStringExtra("packageName");
        String action = intent.getAction();
        if ("com.soldenor.android.bestapps.intent.pkgadded.track".equals(action)) {
            PackageManager pm = getPackageManager();
            try {
                // If the package cannot be found, the exception skips only the local updates;
                // trackInstall below still reports the install.
                PackageInfo pi = pm.getPackageInfo(packageName, 0);
                // Apps with FLAG_SYSTEM set skip the recent-app and database updates but are still
                // reported to the server.
                if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    //not system application
                    rememberRecentApp(packageName);

                    handleInstallChange(packageName,true);


                }
            } catch (Exception e) {
                Log.w("FetchPlus", "Can't load package:" + packageName);
            }
            trackInstall(packageName, true);


        } else if ("com.soldenor.android.bestapps.intent.pkgremoved.track".equals(action)) {
            handleInstallChange(packageName,false);
            // A removal without the flag counts as a real uninstall; handleInstallChange above has
            // already run in both cases.
            Boolean replacing = intent.getBooleanExtra("extra_replacing", false);
            if(!replacing){
                trackUninstall(packageName, true);
            }
        } else if ("com.soldenor.android.bestapps.intent.pkgreplaced.track".equals(action)) {
        }

    }

    /**
     * Shifts a two-slot recent-app history: the old slot 1 title and package move to slot 2, and
     * the new app takes slot 1. Nothing is written while slot 1 has no title, so this method never
     * fills an empty history. The key names must be used exactly as spelled.
     */
    private void rememberRecentApp(String packageName) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        PackageManager pm = getPackageManager();

        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo( packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        // When the package is no longer present, the title stored falls back to "(unknown)".
        final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
        
        String app1Name = preferences.getString("APP_TITLE_1", "");
        if(app1Name.length() > 0) {
            String app1Package = preferences.getString("PAKCKAGENAME_1", "");
            PreferenceHelper.savePreferenceString(preferences, "APP_TITLE_2", app1Name);
            PreferenceHelper.savePreferenceString(preferences, "PAKCKAGENAME_2", app1Package);
            PreferenceHelper.savePreferenceString(preferences, "APP_TITLE_1", applicationName);
            PreferenceHelper.savePreferenceString(preferences, "PAKCKAGENAME_1", packageName);
        }
    }

    private void trackInstall(String packageName, boolean checkFailedInstalls) {
        long cTime = System.currentTimeMillis();
        // check if there is an associated referrer
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A value of -1 means no market timestamp is stored. A value of 0 marks a market install
        // whose earlier report failed, as written in the failure branch below.
        long pisTs = preferences.getLong("market." + packageName + ".ts", -1);
        
        String pl = preferences.getString("market." + packageName + ".pl", null);
        boolean isExternal = false;
        String referrers = null;
        // no market timestamp, or one older than two days, means the install came from outside
        if (pisTs != 0 && (pisTs == -1 || ((pisTs + 172800000L) < cTime))) {
            isExternal = true;
            referrers = "source=external";
        } else {
            referrers = preferences.getString("market." + packageName + ".ref", null);
            // A stored referrer without "source=" gets that prefix, e.g. "campaign=x" becomes
            // "source=campaign=x"; a missing referrer stays null.
            if (referrers != null && !referrers.contains("source=")) {
                referrers = "source=" + preferences.getString("market." + packageName + ".ref", null);
            }
        }
        
        final RequestFuture<String> responseFuture = RequestFuture.newFuture();
        // The array lists parameter names and values in turn; pl and referrers may be null at this
        // point.
        HashMap<String, String> parameters = RequestBuilder.buildParams(this, new String[]{"pNames", packageName, 
                "pl", pl, "referrers", referrers});
        final InstallRequest installsApiRequest =
                new InstallRequest(this, parameters, responseFuture,
                                   InstallRequest.createErrorListener(),
                                   Priority.NORMAL);
        Logger.debug("Install Tracking call %s",
                 RequestBuilder.buildUrl(this, parameters,
                                    "/api/json/apptrack/install", 
                                    true));
        String response = null;
        // The request is queued, then this thread blocks on the future. Each exception path hands
        // a VolleyError to a new error listener and leaves response null, which the check below
        // treats as failure.
        RequestManager.getInstance(this).runInBackground(installsApiRequest);
        try {
            response = responseFuture.get(callTimeoutSeconds, TimeUnit.SECONDS);
        } catch (TimeoutException te) {
            Log.e("blackmarket", "InstallsTrackerService - exception calling /api/json/apptrack/install [" + te + "]");
            InstallRequest.createErrorListener().onErrorResponse(new VolleyError(te));
        } catch (InterruptedException e) {
            Log.e("Retrieve cards api call interrupted.", e.toString());
            InstallRequest.createErrorListener().onErrorResponse(new VolleyError(e));
        } catch (ExecutionException e) {
            Log.e("Retrieve cards api call failed.", e.toString());
            InstallRequest.createErrorListener().onErrorResponse(new VolleyError(e));
        } catch (Exception e) {
        	Logger2.log("InstallsTrackerService - exception calling /api/json/apptrack/install [" + e + "]");
        }

        String failedInstalls = preferences.getString("installs.failed", "");
        
        // Only the exact body ["OK"] counts as success; null, empty or any other text takes the
        // failure branch.
        if (response == null || response.length() == 0 || !"[\"OK\"]".equals(response)) {
            // Zero marks a market install as waiting for a retry, so the next attempt is not classed
            // as external. External installs keep their timestamp. ref and pl are kept for that attempt.
            PreferenceHelper.savePreferenceLong(preferences, "market." + packageName + ".ts", isExternal ? pisTs : 0);
            // The package is appended only if not already listed, with no leading comma on the
            // first entry: "" becomes "a.b", and "a.b" becomes "a.b,c.d". Splitting "" gives one
            // empty entry, so the check still works on an empty list.
            if(!Arrays.asList(failedInstalls.split(",")).contains(packageName)) {
                PackageHelper.savePreferenceString(preferences, "installs.failed", failedInstalls+(failedInstalls.length()>0?",":"")+packageName);
            }
                        
            // The install time is stored even on failure, because trackUninstall reads this key to
            // work out how long the app was kept.
            PreferenceHelper.savePreferenceLong(preferences, "install." + packageName + (isExternal?".ext":"") + ".ts", cTime);
        } else {
            // Clearing the market keys on success means a later reinstall without fresh market
            // data reads -1 and is classed as external.
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove("market." + packageName + ".ts");
            edit.remove("market." + packageName + ".ref");
            edit.remove("market." + packageName + ".pl");
            
            edit.putLong("install." + packageName + (isExternal?".ext":"") + ".ts", cTime);
            
            // The contains test on the raw string is a substring match, but the loop removes only
            // exact entries; e.g. "a,b,c" without "b" becomes "a,c".
            if (failedInstalls != null && failedInstalls.contains(packageName)) {
                StringBuffer newValue = new StringBuffer();
                String[] failed = failedInstalls.split(",");
                for (String failedPack : failed) {
                    if (!failedPack.equals(packageName)) {
                        if (newValue.length() > 0) {
                            newValue.append(",");
                        }
                        newValue.append(failedPack);
                    }
                }
                edit.putString("installs.failed", newValue.toString());
            }
            edit.apply();
            
            // Retries every other package from the list as it was read before this edit. Passing
            // false stops a retry from starting further retries, and each retry blocks for up to
            // callTimeoutSeconds. A retry that succeeds removes itself from the list; one that
            // fails stays listed.
            if (checkFailedInstalls && failedInstalls != null && failedInstalls.length() > 0) {
                String[] failed = failedInstalls.split(",");
                for (String failedPack : failed) {
                    if (!failedPack.equals(packageName)) {
                        trackInstall(failedPack, false);
                    }
                }
            }
        }
    }

    /**
     * Reports an uninstall to /api/json/apptrack/uninstall, with how long the app stayed
     * installed, and tracks failed reports in "uninstalled.failed".
     */
    private void trackUninstall(String packageName, boolean checkFailedUninstalls) {
        long cTime = System.currentTimeMillis();
        // look up when the package was installed
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        long pisTs = preferences.getLong("install." + packageName + ".ts", 0);
        boolean isExternal = false;
        long installTs = 0;
        // The market install key is checked first. When it is 0 or absent, the ".ext.ts" key is
        // used and the uninstall is labelled external, even if that key is also missing and
        // installTs stays 0.
        if (pisTs > 0) {
            installTs = pisTs;
        } else {
            installTs = preferences.getLong("install." + packageName + ".ext.ts", 0);
            isExternal = true;
        }
        // The referrers value is "external" or "fetch" followed by an A/B bucket tag, e.g.
        // "fetch&t1=ViewPagerTutorial:" plus the stable bucket number.
        final String queryRef = (isExternal ? "external" : "fetch") +
                              "&t1=ViewPagerTutorial:" +
                              String.valueOf(new AbTestManager().getStableBucket(this, "ViewPagerTutorial", 2));
        final RequestFuture<String> responseFuture = RequestFuture.newFuture();
        HashMap<String, String> parameters = RequestBuilder.buildParams(this, new String[]{"pNames", packageName,
                                                              "referrers", queryRef,
                                                              "installTime", installTs == 0 ? String.valueOf(0L) : String.valueOf((cTime - installTs) / 1000)});
        String trackingUrl = RequestBuilder.buildUrl(this, parameters,
                                  "/api/json/apptrack/uninstall",
                                  true);
        final UninstallRequest uninstallsApiRequest =
                new UninstallRequest(this, parameters, responseFuture,
                                   UninstallRequest.createErrorListener(),
                                   Priority.NORMAL);
        Logger.debug("Uninstall Tracking call %s", trackingUrl);
        String response = null;
        RequestManager.getInstance(this).runInBackground(uninstallsApiRequest);
        try {
            response = responseFuture.get(callTimeoutSeconds, TimeUnit.SECONDS);
        } catch (TimeoutException te) {
            Log.e("blackmarket", "InstallsTrackerService - exception calling /api/json/apptrack/uninstall [" + te + "]");
            UninstallRequest.createErrorListener().onErrorResponse(new VolleyError(te));
        } catch (InterruptedException e) {
            Log.e("Retrieve cards api call interrupted.", e.toString());
            UninstallRequest.createErrorListener().onErrorResponse(new VolleyError(e));
        } catch (ExecutionException e) {
            Log.e("Retrieve cards api call failed.", e.toString());
            UninstallRequest.createErrorListener().onErrorResponse(new VolleyError(e));
        } catch (Exception e) {
        	Logger2.log("InstallsTrackerService - exception calling /api/json/apptrack/uninstall [" + e + "]");
        }

        String failedUninstalls = preferences.getString("uninstalled.failed", "");

        // Success removes only the market install timestamp; an ".ext.ts" entry is kept.
        if (response != null && response.length() != 0 && "[\"OK\"]".equals(response)) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove("install." + packageName + ".ts");

            if (failedUninstalls != null && failedUninstalls.contains(packageName)) {
                StringBuffer newValue = new StringBuffer();
                String[] failed = failedUninstalls.split(",");
                for (String failedPack : failed) {
                    if (!failedPack.equals(packageName)) {
                        if (newValue.length() > 0) {
                            newValue.append(",");
                        }
                        newValue.append(failedPack);
                    }
                }
                edit.putString("uninstalled.failed", newValue.toString());
            }
            edit.apply();
        } else if (checkFailedUninstalls && !Arrays.asList(failedUninstalls.split(",")).contains(packageName)) {
            PackageHelper.savePreferenceString(preferences, "uninstalled.failed", failedUninstalls + (failedUninstalls.length() > 0 ? "," : "") + packageName);
        }
    }
    
    /**
     * Database changes happen only once AppPersistenceManager reports the migration complete. In
     * that case an install refreshes top apps for the package, while a removal marks it installed
     * "N" and sets BACK_FROM_UNINSTALL. REFRESH is set to true in every case, migrated or not.
     */
    private void handleInstallChange(String packageName, boolean installed) {
    	Logger2.log((installed?"Installed ":"Uninstalled ")+packageName);
        boolean migrateDone = AppPersistenceManager.isMigrationComplete(false, this);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (migrateDone) {
            AppPersistenceManager appPersistenceManager = AppPersistenceManager.getInstance(AppDatabaseHelper.openDatabase(this));
            if (installed) {
                appPersistenceManager.refreshTopApps(this, packageName);
            } else {
                appPersistenceManager.setInstalled(packageName, "N");
                PreferenceHelper.savePreferenceBoolean(preferences, "BACK_FROM_UNINSTALL", true);
            }
        }
        
        PreferenceHelper.savePreferenceBoolean(preferences, "REFRESH", true);
        
    }
}
