/*
 * Error listener for the Volley request that sends Facebook profile data to the server after
 * login. It reports the VolleyError through AnalyticsTracker with the fragment's activity and
 * writes a log line, leaving the stored login data as it is.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FacebookLoginErrorCallback implements Response.ErrorListener {
        final FacebookLoginFragment fragment;

        FacebookLoginErrorCallback(FacebookLoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onErrorResponse(VolleyError apiError) {
            AnalyticsTracker.sendExceptionReport(fragment.getActivity(),
                    "Error sending FB data", apiError, true);
            Log.e("bestapps-facebook", "Error sending Facebook data to server");
        }
    }
