// Stand-in for the legacy GCM client library's GCMBroadcastReceiver (com.google.android.gcm, not served).
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver the manifest declares for the push intents (RECEIVE, REGISTRATION): it hands each
 * one to the app's service named <package>.GCMIntentService.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
    }
}
