// Stand-in for the legacy GCM client library's GCMRegistrar (com.google.android.gcm, not served).
package com.google.android.gcm;

import android.content.Context;

/**
 * Only the call the app makes. The flag lives in the library's own preferences; nothing here
 * registers with a server, so it stays false unless something sets it.
 */
public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    public static boolean isRegisteredOnServer(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE)
                .getBoolean("onServer", false);
    }
}
