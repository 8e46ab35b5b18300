// Stand-in for the legacy GCM client library's GCMRegistrar (com.google.android.gcm, not served).
package com.google.android.gcm;

import android.content.Context;

/**
 * Only the calls the app makes. The flag lives in the library's own preferences; nothing here
 * registers with a server: the app's GcmRegistrationHelper sets and clears it.
 */
public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    public static boolean isRegisteredOnServer(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE)
                .getBoolean("onServer", false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit()
                .putBoolean("onServer", flag).apply();
    }
}
