package com.soldenor.android.bestapps.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMRegistrar;

import unnamed.Logger2;
import unnamed.PreferenceHelper;

/**
 * Keeps the push registration id that GCM hands GCMIntentService. The API has no registration
 * call, so the id stays on the device under GCM_REGISTRATION_ID, and GCMRegistrar's
 * registered-on-server flag follows it, which lets a later unregister callback through.
 */
public class GcmRegistrationHelper {

    public static void register(Context context, String regId) {
        Logger2.log("GCM registered: " + regId);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        PreferenceHelper.savePreferenceString(prefs, "GCM_REGISTRATION_ID", regId);
        GCMRegistrar.setRegisteredOnServer(context, true);
    }

    public static void unregister(Context context, String regId) {
        Logger2.log("GCM unregistered: " + regId);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        PreferenceHelper.removePreference(prefs, "GCM_REGISTRATION_ID");
        GCMRegistrar.setRegisteredOnServer(context, false);
    }
}
