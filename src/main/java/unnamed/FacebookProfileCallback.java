package unnamed;

import com.android.volley.Request.Priority;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the profile response. It reports the user, stores the token and profile, then starts the
 * server login.
 */
class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
        final FacebookLoginFragment fragment;
        final LoginResult loginResult;

        FacebookProfileCallback(FacebookLoginFragment fragment, LoginResult loginResult) {
            this.fragment = fragment;
            this.loginResult = loginResult;
        }

        @Override
        public void onCompleted(JSONObject object, GraphResponse response) {
            // A null object skips everything, so nothing is stored and no server login starts.
            if (object != null) {
                String userId = loginResult.getAccessToken().getUserId();
                String userEmail = null;
                String userGender = null;
                String userLocale = null;
                String firstName = null;
                String lastName = null;
                // getString throws at the first missing field, so it and every later field stay
                // null. If name is missing, onLoginSuccess is skipped too.
                try {
                    fragment.listener.onLoginSuccess(userId,
                            object.getString("name"));
                    userEmail = object.getString("email");
                    userGender = object.getString("gender");
                    userLocale = object.getString("locale");
                    firstName = object.getString("first_name");
                    lastName = object.getString("last_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Token and user id come from the login result, so they are saved even when
                // profile fields were missing.
                String token = loginResult.getAccessToken().getToken();
                FacebookPrefs.saveAccessToken(fragment.getActivity(), token);
                FacebookPrefs.saveUserData(fragment.getActivity(), userId, userEmail, firstName, lastName, userGender, userLocale);
                FacebookPrefs.savePicture(fragment.getActivity(), userId);
                PreferenceHelper.savePreferenceBoolean(fragment.prefs, "FEED_UPDATE", true);
                // userKey is kept on the fragment because FacebookLoginSuccessCallback logs it.
                fragment.userKey = FacebookPrefs.loginToServer(fragment.getActivity(), BestAppsApi.getAppId(fragment.getActivity()));
                Logger.d("Login Call %s", fragment.userKey);
                fragment.requestTask = new AdIdJsonRequest(fragment.getActivity(), fragment.userKey, fragment.createLoginCallback(), fragment.createErrorCallback(), Priority.NORMAL);
                RequestManager.getInstance(fragment.getActivity()).runInBackground(fragment.requestTask);
            }
        }
    }
