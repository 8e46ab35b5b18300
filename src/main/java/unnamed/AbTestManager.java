/*
 * Stores experiment assignments from a JSON payload as string preferences and reads them back as
 * integers. getStableBucket prefers a stored assignment; otherwise it derives one from the device
 * id and experiment name each time, without saving it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AbTestManager {

  SharedPreferences prefs;

  /**
   * save any received abTests to the shared prefs
   */
  public void applyAbTests(Context context, final JSONObject payload) throws JSONException {
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
    if(payload.has("abTests")) {
      String abTests = payload.getString("abTests");
      if(abTests.length() > 0) {
        // "a:1,b:2" saves a="1" and b="2". A part with no colon is skipped, and in "a:1:2" only
        // "1" is kept.
        String[] values = TextUtils.split(abTests, ",");
        for (String value : values) {
          String[] results = TextUtils.split(value, ":");
          if(results.length > 1) {
            PreferenceHelper.savePreferenceString(prefs, results[0], results[1]);
          }
        }
      }
    }
  }

  public int getIntPref(Context context, String experiment, int defaultValue) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // Passing the default as a string lets a missing key parse back to defaultValue.
    String value = prefs.getString(experiment, "" + defaultValue);
    try {
      return Integer.parseInt(value);
    } catch (Exception ignore) {
      // fall back to the default value
    }
    return defaultValue;
  }

  // stored value if present, else a stable bucket derived from the device id + the experiment name
  public int getStableBucket(Context context, String experiment, int defaultValue) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    int result = defaultValue;
    if(prefs.contains(experiment)) {
      result = getIntPref(context, experiment, -1);
    } else {
      String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      int hash = (android_id + experiment).hashCode();
      // defaultValue is the divisor here, so it must be nonzero. Example: hash -23 gives -23 % 11
      // = -1, then -1 % 4 = -1, which is flipped to 1.
      result = (hash % 11) % defaultValue;
      if(result < 0){
        result *= -1;
      }
    }
    return result;
  }
}
