/*
 * Reacts to package added, removed and replaced broadcasts by forwarding each one to
 * InstallsTrackerService as an explicit intent with its own action string and the package name as
 * an extra. Adds and removes also send an "appstation-myapps" broadcast carrying that name. Added
 * or removed broadcasts flagged as part of a replace are dropped, so an update reaches the service
 * only through the replace action. The receiver does no network or storage work itself; that
 * happens later in the service.
 */
package com.soldenor.android.bestapps.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger2;

/**
 * <p>This is our "installed/uninstalled/replaced" package tracker.</p>
 * <p>It receives all events related to change in the packages that are installed in the phone and
 * for every single event it forks to a background IntentService which will take care of it.</p>
 */
public class InstallAndWidgetReceiver extends BroadcastReceiver{
	
	@Override
    public void onReceive(Context authenticatedContext, Intent intent) {
		
		Logger2.log("* InstallAndWidgetReceiver.action["+intent+"]");
		
		String action       = intent.getAction();
		// A missing EXTRA_REPLACING defaults to false, so such a broadcast is handled as a real
		// install or uninstall.
		boolean replacing   = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
		
		// Updates are skipped here for added/removed events, so an app update is not reported as
		// an uninstall followed by an install.
		if (!replacing || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            List<String> currentScan = new ArrayList<String>();

		    if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
		        // The data URI has the form package:<name>, so its scheme-specific part is the
		        // bare package name.
		        String packageName = intent.getData().getSchemeSpecificPart();
		        // One fixed package name is excluded from both install tracking and the app
		        // broadcast.
		        if (!packageName.equals("com.android.vending")) {
		            Intent installsTrackerService = 
		                    new Intent(authenticatedContext, InstallsTrackerService.class);
		            installsTrackerService.setPackage("com.soldenor.android.bestapps");
		            installsTrackerService.setAction("com.soldenor.android.bestapps.intent.pkgadded.track");
		            installsTrackerService.putExtra("packageName", packageName);
		            // The action set above is what InstallsTrackerService.onHandleIntent switches
		            // on, and the "packageName" key must match the key it reads.
		            authenticatedContext.startService(installsTrackerService);

                    sendAppBroadcast(authenticatedContext,"appstation-myapps",packageName);


		        }
		    } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
		        
		        Uri uri = intent.getData();
		        if (uri != null) {
		            String packageName = uri.getSchemeSpecificPart();
		            
		            Intent installsTrackerService = 
                            new Intent(authenticatedContext, InstallsTrackerService.class);
		            installsTrackerService.setAction("com.soldenor.android.bestapps.intent.pkgremoved.track");
		            installsTrackerService.setPackage("com.soldenor.android.bestapps");
		            installsTrackerService.putExtra("packageName", packageName);
		            // The service reports an uninstall to the server only when this flag is false;
		            // its local database update runs either way.
		            installsTrackerService.putExtra("extra_replacing", replacing);
		            authenticatedContext.startService(installsTrackerService);


                    sendAppBroadcast(authenticatedContext,"appstation-myapps",packageName);


		        }
		    } else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
		        Uri uri = intent.getData();
		        if (uri != null) {
		            String packageName = uri.getSchemeSpecificPart();
		            Intent installsTrackerService = 
	                        new Intent(authenticatedContext, InstallsTrackerService.class);
		            // The service's branch for this action has no body, so replaced packages are
		            // currently only logged here.
		            installsTrackerService.setAction("com.soldenor.android.bestapps.intent.pkgreplaced.track");
		            installsTrackerService.putExtra("packageName", packageName);
		            authenticatedContext.startService(installsTrackerService);
		        }
		    }
		}
    }

    /**
     * Sends a broadcast limited to the one named package, with the name under the lowercase key
     * "packagename", which is not the "packageName" key used for the service intents.
     */
    public void sendAppBroadcast(Context authenticatedContext, String broadcastName, String packageName){
        Intent broadcastIntent = new Intent();
        broadcastIntent.setPackage("com.soldenor.android.bestapps");
        broadcastIntent.setAction(broadcastName);
        broadcastIntent.putExtra("packagename", packageName);
        authenticatedContext.sendBroadcast(broadcastIntent);
    }

}
