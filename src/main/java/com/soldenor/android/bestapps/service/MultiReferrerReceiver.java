package com.soldenor.android.bestapps.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import unnamed.ReferrerInstallReceiver;

/**
 * Multi Referrer tracking BroadcastReceiver. Forwards the install referrer broadcast to the app's own
 * referrer receiver and to Google Analytics' CampaignTrackingReceiver.
 */
public class MultiReferrerReceiver extends BroadcastReceiver {
    /**
     * Both receivers get the same intent, this app's first. An exception thrown by the first stops
     * the Analytics receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        (new ReferrerInstallReceiver()).onReceive(context, intent);
        (new CampaignTrackingReceiver()).onReceive(context, intent);
    }
}
