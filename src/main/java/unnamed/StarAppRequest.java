package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.soldenor.android.bestapps.helper.StringUtils;
import com.soldenor.android.bestapps.model.App;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a star or unstar of an app. App.parseOkResult turns the reply into an Integer using the
 * starred state, and StarSuccessListener treats -1 as no change.
 */
public class StarAppRequest extends Request implements Runnable {
    private final Response.Listener<Integer> listener;
    private final Priority retryPolicy;
    private final HashMap<String, String> headers;
    private boolean starred;
    private final Context context;

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((Integer)response);
    }

    public StarAppRequest(Context context, String url,  HashMap<String, String> headers, Response.Listener<Integer> listener,
                          Response.ErrorListener errorCallback, Priority retryPolicy, boolean starred) {
        super(1, url, errorCallback);
        this.listener = listener;
        this.headers = headers;
        this.retryPolicy = retryPolicy;
        // Holds the state before this request; parsing needs it again.
        this.starred=starred;
        this.context=context;
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getParams() {
        // use provided params instead of original
        return headers;
    }

    @Override
    public Priority getPriority() {
        return retryPolicy != null ? retryPolicy : super.getPriority();
    }

    @Override
    protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
        try {
            String resultStr = new String(response.data, "UTF-8");

            Integer result= App.parseOkResult(resultStr, starred);

            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    protected void notifyListener(final Integer result) {
        this.listener.onResponse(result);
    }

    public static Response.ErrorListener createErrorListener(Context context, final ImageView heartIV, App app, BaseAdapter list) {
        return new StarErrorListener(context, heartIV, app, list);
    }

    /**
     * starred must match the value given to the request, because the listener uses it to choose
     * between adding and removing the favorite.
     */
    public static Response.Listener<Integer> createSuccessListener(Activity activity,
                                                      ResultCallback callback, boolean starred, App thisApp, AppPersistenceManager appManager) {
        return new StarSuccessListener(callback, activity, starred, thisApp, appManager);
    }


    /*
    Utility methods
     */

    public static volatile int toastCount = 0;
    /**
     * Shared by every StarSuccessListener to throttle toasts. A lastToastTime of 0 means no star
     * has succeeded yet in this process.
     */
    public static volatile long lastToastTime = 0;


    /**
     * Helper method to update locally stored list of starred apps
     * @param prefs app preferences; starred updates stored here
     * @param packagename packagename of star update
     */
    static void addFavorite(SharedPreferences prefs, String packagename) {
        // Entries are appended as "-package=1" with no duplicate check. For example "" becomes
        // "-com.a=1", then "-com.a=1-com.b=1".
        StringBuilder favorites = new StringBuilder();
        favorites
                .append(prefs.getString("fetch.favoritesApps", ""))
                .append("-")
                .append(packagename)
                .append("=")
                .append("1");
        PreferenceHelper.savePreferenceString(prefs, "fetch.favoritesApps", favorites.toString());
    }

    /**
     * Helper method to remove unstarred apps from favorites list
     * @param prefs stored prefs; favorite updates stored here
     * @param packagename unstarred package name
     */
    static void removeFavorite(SharedPreferences prefs, String packagename) {
        // Round-trips through StringUtils so the entry can be removed by key. A package that is
        // not present leaves the stored contents as StringUtils rewrites them.
        HashMap<String,String> favs = StringUtils.stringToMap(prefs.getString("fetch.favoritesApps", ""));
        favs.remove(packagename);
        PreferenceHelper.savePreferenceString(prefs, "fetch.favoritesApps", StringUtils.mapToString(favs));
    }

    /**
     * Sends broadcast updates for listening receivers
     * @param context context used to send the broadcast; nothing is sent when null
     * @param packagename package name of the starred or unstarred app
     * @param favorite whether the app is now starred
     */
    static void broadcastStarred(Context context, String packagename, boolean favorite) {
        // With a null context nothing is sent.
        if (context != null) {
            // send broadcast update on starred apps
            Intent updateIntent = new Intent("STARRED");
            // Restricted to this app's own package so only its receivers get the update.
            updateIntent.setPackage("com.soldenor.android.bestapps");
            updateIntent.putExtra("packagename", packagename);
            updateIntent.putExtra("isStarred", favorite);
            context.sendBroadcast(updateIntent);
        }
    }

    @Override
    public void run() {
        // The ad id is added before queueing so getParams already includes it. Params must be
        // mutable whenever an id is returned.
        String adId = BestAppsApi.fetchAdvertisingId(context);
        if (adId != null) {
            headers.put("adId", adId);
        }
        RequestManager.getInstance(context).addToRequestQueue(this);
    }
}
