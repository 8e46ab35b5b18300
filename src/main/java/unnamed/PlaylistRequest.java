/*
 * Posts params with method code 1 (POST in Volley) and parses the JSON reply into a TimedValue
 * through UserPlaylist.parsePlaylistId. The success listener is not a constructor argument: the
 * caller sets it with setListener, for example a PlaylistSaveListener from createSaveListener,
 * before the response is delivered. run adds the advertising id to the params map and then queues
 * the request, so getParams sends it. Caching is off.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.soldenor.android.bestapps.model.UserPlaylist;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistRequest extends Request implements Runnable {
    private final Priority retryPolicy;
    /**
     * Sent as the POST params; run writes adId into this map, so it must be non-null and mutable.
     */
    private final HashMap<String, String> headers;
    private final Context context;
    /**
     * Starts true; only deactivate changes it, and isActive reports it.
     */
    boolean active = true;
    /**
     * Not final and not set by the constructor; notifyListener calls it without a check, so
     * setListener must run before delivery.
     */
    private Response.Listener<TimedValue> listener;

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((TimedValue)response);
    }

    public PlaylistRequest(Context context, String url, Response.ErrorListener errorCallback, HashMap<String, String> headers, Priority retryPolicy) {
        super(1, url, errorCallback);
        this.headers = headers;
        this.retryPolicy = retryPolicy;
        this.context = context;
        setShouldCache(false);
    }

    public void setListener(Response.Listener<TimedValue> listener) {
        this.listener=listener;
    }

    public void deactivate() {
        active=false;
    }

    public boolean isActive() {
        return this.active;
    }

    @Override
    public Priority getPriority() {
        return retryPolicy != null ? retryPolicy : super.getPriority();
    }

    @Override
    public Map<String, String> getParams() {
        // Returned as is, including any adId added by run.
        return headers;
    }

    @Override
    protected Response<TimedValue> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,"UTF-8");

            // A body that is not a JSON object, or a JSONException inside parsePlaylistId, becomes
            // a ParseError.
            TimedValue result = UserPlaylist.parsePlaylistId(new JSONObject(jsonString));

            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    protected void notifyListener(final TimedValue result) {
        this.listener.onResponse(result);
    }

    public static Response.Listener<TimedValue> createSaveListener(Context context, String playListName, String playlistTitle, String playlistType, boolean fixedTitle, ResultCallback secondCallback, ResultCallback firstCallback, boolean callbackEnabled) {
        // The argument order differs from the factory's: the factory's secondCallback becomes the
        // listener's firstCallback and its firstCallback the listener's secondCallback, and
        // fixedTitle is passed as flag.
        return new PlaylistSaveListener(context, playListName, fixedTitle, playlistTitle,
                                        playlistType, firstCallback, secondCallback, callbackEnabled);
    }

    @Override
    public void run() {
        // The ad id is added before queueing so getParams already includes it. Params must be
        // mutable whenever an id is returned.
        String adId = BestAppsApi.fetchAdvertisingId(context);
        // A null id leaves the params unchanged.
        if (adId != null) {
            headers.put("adId", adId);
        }
        // Queued after the params change so the POST body carries the id.
        RequestManager.getInstance(context).addToRequestQueue(this);
    }
}
