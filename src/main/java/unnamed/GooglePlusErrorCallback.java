package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GooglePlusErrorCallback implements Response.ErrorListener {
        final GooglePlusLoginFragment fragment;

        GooglePlusErrorCallback(GooglePlusLoginFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Clears the logged-in flag set when the request was queued, so a later connect retries,
         * and reports the failure.
         */
        @Override
        public void onErrorResponse(VolleyError apiError) {
            GooglePlusPrefs.setLoggedIn(fragment.getActivity(), false);
            AnalyticsTracker.sendExceptionReport(fragment.getActivity(),
                    "Error sending FB data", apiError, true);
            Log.e("bestapps-facebook", "Error sending Facebook data to server");
        }
    }
