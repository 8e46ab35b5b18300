// Stand-in for the legacy GCM client library's GCMBroadcastReceiver (com.google.android.gcm, not served).
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the GCM intents it receives to the app's GCMIntentService, in the app's package. */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String service = context.getPackageName() + ".GCMIntentService";
        context.startService(new Intent(intent).setClassName(context, service));
    }
}
