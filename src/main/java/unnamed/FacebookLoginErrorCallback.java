package unnamed;

import android.util.Log;

class FacebookLoginErrorCallback implements ErrorCallback {
        final FacebookLoginFragment fragment;

        FacebookLoginErrorCallback(FacebookLoginFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Only reports the failure. Token and profile saved earlier stay, and the listener is not
         * notified.
         */
        @Override
        public void onError(ApiError apiError) {
            AnalyticsTracker.sendExceptionReport(fragment.getActivity(),
                    "Error sending FB data", apiError, true);
            Log.e("bestapps-facebook", "Error sending Facebook data to server");
        }
    }
