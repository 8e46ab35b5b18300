/*
 * Parses an ad from a JSON string into public fields, each key optional.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAd2 {

    public String placementId;
    public String title;
    /**
     * Not filled by fromJson().
     */
    public NativeAd image;
    public String landingUrl;
    public String iconUrl;
    public String screenshotUrl;
    public int iconHeight;
    public int iconWidth;
    public int screenshotWidth;
    public int screenshotHeight;
    public String cta;
    public String description;
    public double rating;

    /**
     * Returns null only for null input. Unparseable JSON yields an empty object, and a failure
     * midway, say an icon without width, stops parsing there: fields already set stay, later ones
     * keep their defaults.
     */
    public static NativeAd2 fromJson(String json) {
        if (json == null) {
            return null;
        }

        NativeAd2 nativeAd = new NativeAd2();

        try {

            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject != null) {
                try {
                    if (jsonObject.has("title")) {
                        nativeAd.title = jsonObject.getString("title");
                    }

                    if (jsonObject.has("description")) {
                        nativeAd.description = jsonObject.getString("description");
                    }

                    if (jsonObject.has("icon")) {
                        // Icon and screenshots each need url, height and width; any missing one
                        // aborts everything parsed after it.
                        JSONObject iconJson = jsonObject.getJSONObject("icon");
                        nativeAd.iconUrl = iconJson.getString("url");
                        nativeAd.iconHeight = iconJson.getInt("height");
                        nativeAd.iconWidth = iconJson.getInt("width");
                    }

                    if (jsonObject.has("screenshots")) {
                        JSONObject screenshotJson = jsonObject.getJSONObject("screenshots");
                        nativeAd.screenshotUrl = screenshotJson.getString("url");
                        nativeAd.screenshotHeight = screenshotJson.getInt("height");
                        nativeAd.screenshotWidth = screenshotJson.getInt("width");
                    }

                    if (jsonObject.has("rating")) {
                        nativeAd.rating = jsonObject.getDouble("rating");
                    }

                    if (jsonObject.has("landingURL")) {
                        nativeAd.landingUrl = jsonObject.getString("landingURL");
                    }

                    if (jsonObject.has("cta")) {
                        nativeAd.cta = jsonObject.getString("cta");
                    }


                } catch (JSONException e) {
                    Log.e("NativeAdItem", "conversion from json failed");
                }
            }

        } catch(JSONException e) {

        }

        return nativeAd;
    }

    @Override
    public String toString() {
        return this.title + " - " + this.landingUrl;
    }

    /**
     * fromJson() never sets placementId, so it must be assigned first or the key ends in the text
     * null.
     */
    public String getCacheKey() {
        return "fetchplus_feed_nativead_" + this.placementId;
    }
}
