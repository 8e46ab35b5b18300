/*
 * Handles the install-referrer broadcast. It reads the referrer extra, removes an optional base64
 * encodedSearch parameter and decodes it, saves the remaining referrer under install.referrer in
 * the default shared preferences, and starts ReferrerInstallTrackService with the referrer and the
 * search string. Decoding failures are logged and the service is still started.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.soldenor.android.bestapps.service.ReferrerInstallTrackService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class ReferrerInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.log("ReferrerInstallReceiver onReceive called");

        String referrer;

        String decodedQuery;
        try {
        	referrer = intent.getStringExtra("referrer");


        	if (referrer == null) {
        		// A broadcast without the extra is recorded as unknown rather than null, so the
        		// decoding below always gets a string.
        		referrer = "unknown";
        	}

        } catch (Exception e) {
        	referrer = "exception_found_retrieving_referrer";
            Logger2.logError("Could not get referrer", e);
        }



        String encodedSearch = null;

        // Extract the 'encodedSearch' parameter
        try
        {
            // The whole referrer is URL-decoded before it is split, so a%3D1%26b%3D2 becomes
            // a=1&b=2 and parses into keys a and b.
            decodedQuery = URLDecoder.decode(referrer, "utf-8");
            Map<String,String> query = UrlUtils.parseQuery(decodedQuery);

            if(query.containsKey("encodedSearch"))
            {
                encodedSearch = query.get("encodedSearch");

                // URL_SAFE expects - and _ in place of + and /; malformed input throws
                // IllegalArgumentException, which is caught below.
                encodedSearch = new String(Base64.decode(encodedSearch, Base64.URL_SAFE), "UTF-8");
                Logger2.log("Decoded a Base64 search string: "+encodedSearch);
                query.remove("encodedSearch");
                // The referrer is rebuilt without encodedSearch, so the stored and sent referrer
                // leave out the search.
                referrer = UrlUtils.buildQuery(query);
            }
            else
            {
                encodedSearch =null;
            }

        } catch ( UnsupportedEncodingException e ) {
            Logger2.logError("Could not decode referrer:" + referrer, e);
        } catch ( IllegalArgumentException e ) {
            encodedSearch = null;
            Logger2.logError("Could not decode referrer:" + referrer, e);
        }


        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("install.referrer", referrer);
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so
        // readers in this process see the value.
        editor.apply();

        Intent sIntent = new Intent(context, ReferrerInstallTrackService.class);
        sIntent.setAction("com.soldenor.android.bestapps.intent.baminstall.track");
        sIntent.putExtra("referrer", referrer);
        sIntent.putExtra("searchString",encodedSearch);
        context.startService(sIntent);
    }
}
