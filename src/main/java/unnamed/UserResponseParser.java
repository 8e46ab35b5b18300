/*
 * Reads the status from a user response. When the status is "existing" and the user object has an
 * appId, that appId is stored in default preferences under a fixed key. Returns the status, null
 * when there is no user object, or "Error" when JSON access fails.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResponseParser {
    public static String parseUserResponse(Context context, JSONObject responseObject) {
        String status = null;
        try {
            String appId = null;
            if (responseObject.has("user")) {
                JSONObject user = responseObject.getJSONObject("user");
                // status comes from the top-level object, while appId comes from the nested user
                // object.
                status = responseObject.has("status") ? responseObject.getString("status") : null;
                appId = user.has("appId") ? user.getString("appId") : null;
            }
            SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(context);
            if ( appId !=null && "existing".equals(status)) {
                PreferenceHelper.savePreferenceString(preferences, "com.soldenor.appid", appId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            status = "Error";
        }
        return status;
    }
}
