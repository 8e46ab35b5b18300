/*
 * Handles an intent carrying an install referrer and an optional search string. A valid search
 * string is first stored as a FeedCard. The referrer and a stored user agent are then sent to
 * /api/json/apptrack/baminstall, and the worker thread waits up to 30 seconds for a reply. The
 * response body is never read; failures are only logged and passed to the request's error
 * listener.
 */
package com.soldenor.android.bestapps.service;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.android.volley.VolleyError;
import unnamed.BamInstallRequest;
import unnamed.FeedCard;
import unnamed.Logger;
import unnamed.Logger2;
import unnamed.PreferenceHelper;
import com.android.volley.Request.Priority;
import unnamed.RequestBuilder;
import unnamed.RequestManager;
import com.android.volley.toolbox.RequestFuture;

/**
 * <p>IntentService that <tt>makes a call to /api/json/apptrack/baminstall</tt> with the install
 * referrer and the user agent saved in the shared preferences.</p>
 * <p>If a search string is passed, it is first saved as a FeedCard.</p>
 */
public class ReferrerInstallTrackService extends IntentService{

	/**
	 * User agent sent when the "USER_AGENT" preference is not set; it is a public static field, so
	 * other code can change it.
	 */
	public static String defaultUserAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.2; en-US; rv:1.9.1.4) Gecko/20091007 Firefox/3.5.4"; 
	
	public ReferrerInstallTrackService() {
		super("ReferrerInstallTrackService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger2.log("ReferrerInstallTrackService onHandleIntent called");
        // The referrer may be null and is passed to the request unchanged.
        String referrerUrl = intent.getStringExtra("referrer");
        
        String searchString = intent.getStringExtra("searchString");
        if(searchString != null){
        	FeedCard fc = FeedCard.fromQueryString(searchString);
        	// Only a FeedCard that reports itself valid is saved; an invalid search string is
        	// dropped without a log entry.
        	if(fc.isValid()){
        		fc.saveToDefaultPreferences(this);
        		Logger2.log("Saved new FeedCard from search:" + searchString);
        	}
        }

        // If reading the preference throws, this empty string is sent instead of the default user
        // agent.
        String userAgent = "";
        try{
        	userAgent = PreferenceHelper.getPreferenceString(PreferenceManager.getDefaultSharedPreferences(this), "USER_AGENT", defaultUserAgent);
        } catch (Exception localException2) {
        	Logger2.log("error while getting the user agent from a webview");
        }
        try {
			final RequestFuture<String> responseFuture = RequestFuture.newFuture();
	        HashMap<String,String> parameters = RequestBuilder.buildParams(this, new String[]{"WBUserAgent",userAgent, "referrers", referrerUrl});
	        Logger.debug("Referrer Install Track Call %s ",
	                RequestBuilder.buildUrl(this, parameters,
	                        "/api/json/apptrack/baminstall",
	                                                  true));
            BamInstallRequest resolveRedirectApiRequest =
		             new BamInstallRequest(this, parameters, responseFuture,
	                                BamInstallRequest.createErrorListener(),
	                                Priority.NORMAL);
	        RequestManager.getInstance(this).runInBackground(resolveRedirectApiRequest);
	
	        // This wait is a fixed 30 seconds, separate from
	        // InstallsTrackerService.callTimeoutSeconds, and the returned body is discarded.
	        responseFuture.get(30, TimeUnit.SECONDS);
        } catch (TimeoutException te) {
            Log.e("blackmarket", "InstallsTrackerService - exception calling /api/json/apptrack/baminstall [" + te + "]");
            BamInstallRequest.createErrorListener().onErrorResponse(new VolleyError(te));
        } catch (InterruptedException e) {
            Log.e("Retrieve cards api call interrupted.", e.toString());
            BamInstallRequest.createErrorListener().onErrorResponse(new VolleyError(e));
        } catch (ExecutionException e) {
            Log.e("Retrieve cards api call failed.", e.toString());
            BamInstallRequest.createErrorListener().onErrorResponse(new VolleyError(e));
        } catch (Exception e) {
        	// The catch-all also covers failures while building the parameters or the URL, so
        	// nothing from this call escapes onHandleIntent.
        	Logger2.log("InstallsTrackerService - exception calling /api/json/apptrack/baminstall [" + e + "]");
        }
        
    }

}
