/*
 * Receives the Graph API profile of a user who has just logged in through Facebook and passes the
 * user id and name to the host. It saves the access token, the profile fields and the picture to
 * FacebookPrefs, sets the feed-refresh flag, and starts a background AdIdJsonRequest whose replies
 * go to the fragment's success and error callbacks. Nothing happens when the response carries no
 * JSON object.
 */
package unnamed;

import com.android.volley.Request.Priority;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
        final FacebookLoginFragment fragment;
        final LoginResult loginResult;

        FacebookProfileCallback(FacebookLoginFragment fragment, LoginResult loginResult) {
            this.fragment = fragment;
            this.loginResult = loginResult;
        }

        @Override
        public void onCompleted(JSONObject object, GraphResponse response) {
            if (object != null) {
                // The id comes from the access token rather than from the profile JSON, so it is
                // set even when the JSON lacks an id.
                String userId = loginResult.getAccessToken().getUserId();
                String userEmail = null;
                String userGender = null;
                String userLocale = null;
                String firstName = null;
                String lastName = null;
                // A missing optional field stays null without affecting the others. If name is
                // missing, getString throws, onLoginSuccess is skipped and every field stays null.
                try {
                    fragment.listener.onLoginSuccess(userId,
                            object.getString("name"));
                    userEmail = object.optString("email", null);
                    userGender = object.optString("gender", null);
                    userLocale = object.optString("locale", null);
                    firstName = object.optString("first_name", null);
                    lastName = object.optString("last_name", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Saving and the server request go ahead even when name was missing, in which case
                // the user data is stored with a null email, null names, a null gender and a null
                // locale.
                String token = loginResult.getAccessToken().getToken();
                FacebookPrefs.saveAccessToken(fragment.getActivity(), token);
                FacebookPrefs.saveUserData(fragment.getActivity(), userId, userEmail, firstName, lastName, userGender, userLocale);
                FacebookPrefs.savePicture(fragment.getActivity(), userId);
                PreferenceHelper.savePreferenceBoolean(fragment.prefs, "FEED_UPDATE", true);
                // userKey is written to the fragment before the request is built because
                // FacebookLoginSuccessCallback logs fragment.userKey when the reply arrives.
                fragment.userKey = FacebookPrefs.loginToServer(fragment.getActivity(), BestAppsApi.getAppId(fragment.getActivity()));
                Logger.d("Login Call %s", fragment.userKey);
                fragment.requestTask = new AdIdJsonRequest(fragment.getActivity(), fragment.userKey, fragment.createLoginCallback(), fragment.createErrorCallback(), Priority.NORMAL);
                RequestManager.getInstance(fragment.getActivity()).runInBackground(fragment.requestTask);
            }
        }
    }
