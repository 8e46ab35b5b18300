/*
 * Handles the server's reply to the Google+ login request. It logs the login URL, passes the
 * current app id to GooglePlusPrefs.saveAppIdIfAbsent, and parses the reply into stored user data.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

class GooglePlusSuccessCallback implements Response.Listener<JSONObject> {
        final GooglePlusLoginFragment fragment;

        GooglePlusSuccessCallback(GooglePlusLoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(JSONObject object) {
            Logger2.log(fragment.loginUrl);

            String appId = BestAppsApi.getAppId(fragment.getActivity());
            GooglePlusPrefs.saveAppIdIfAbsent(fragment.getActivity(), appId);
            UserResponseParser.parseUserResponse(fragment.getActivity(), object);
        }
    }
