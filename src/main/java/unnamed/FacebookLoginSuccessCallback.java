/*
 * Handles the server's reply to the Facebook login request. It logs the user key, parses and
 * stores the user data, shows a welcome toast built from the saved first name, and tells the host
 * that login finished.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;

import com.soldenor.android.bestapps.R;

import java.util.HashMap;

import org.json.JSONObject;

class FacebookLoginSuccessCallback implements Response.Listener<JSONObject> {
        final FacebookLoginFragment fragment;

        FacebookLoginSuccessCallback(FacebookLoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(JSONObject object) {
            Logger2.log(fragment.userKey);
            UserResponseParser.parseUserResponse(fragment.getActivity(), object);
            HashMap<String, String> temp = FacebookPrefs.getUserData(fragment.getActivity());
            if (temp != null && temp.get("firstName") != null) {
                // The placeholder is replaced by plain text substitution; for example, a template
                // such as "Welcome %1$s" with first name Ana gives "Welcome Ana".
                Toast.makeText(fragment.getActivity(), ResourceStrings.getAppStringFor(fragment
                        .getActivity(), R.string.fb_welcome).replace("%1$s", temp.get("firstName")), Toast.LENGTH_SHORT).show();
            }
            fragment.listener.onLoginFinished();
        }
    }
