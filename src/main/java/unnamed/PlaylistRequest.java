package unnamed;

import android.content.Context;

import com.soldenor.android.bestapps.model.UserPlaylist;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts playlist data and parses the JSON reply into a TimedValue with
 * UserPlaylist.parsePlaylistId.
 */
public class PlaylistRequest extends Request implements Runnable {
    private final Priority retryPolicy;
    private final HashMap<String, String> headers;
    private final Context context;
    boolean active = true;
    /**
     * Not set by the constructor. setListener must be called before a response is delivered,
     * because notifyListener calls it with no null check.
     */
    private ResponseListener<TimedValue> listener;

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((TimedValue)response);
    }

    public PlaylistRequest(Context context, String url, ErrorCallback errorCallback, HashMap<String, String> headers, Priority retryPolicy) {
        super(1, url, errorCallback);
        this.headers = headers;
        this.retryPolicy = retryPolicy;
        this.context = context;
        setCacheable(false);
    }

    public void setListener(ResponseListener<TimedValue> listener) {
        this.listener=listener;
    }

    /**
     * Only clears the flag that isActive reads. Nothing here cancels or dequeues the request.
     */
    public void deactivate() {
        active=false;
    }

    public boolean isActive() {
        return this.active;
    }

    @Override
    public Priority getRetryPolicy() {
        return retryPolicy != null ? retryPolicy : super.getRetryPolicy();
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected Response<TimedValue> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,"UTF-8");

            TimedValue result = UserPlaylist.parsePlaylistId(new JSONObject(jsonString));

            return Response.success(result, HeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new RequestError(e));
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new RequestError(e));
        }
    }

    protected void notifyListener(final TimedValue result) {
        this.listener.onResponse(result);
    }

    /**
     * Parameters are reordered for the listener's constructor. Each callback keeps its role by
     * name, and fixedTitle becomes the flag sent with the refresh broadcast.
     */
    public static ResponseListener<TimedValue> createSaveListener(Context context, String playListName, String playlistTitle, String playlistType, boolean fixedTitle, ResultCallback secondCallback, ResultCallback firstCallback, boolean callbackEnabled) {
        return new PlaylistSaveListener(context, playListName, fixedTitle, playlistTitle,
                                        playlistType, firstCallback, secondCallback, callbackEnabled);
    }

    @Override
    public void run() {
        // The ad id is added before queueing so getHeaders already includes it. Headers must be
        // mutable whenever an id is returned.
        String adId = BestAppsApi.fetchAdvertisingId(context);
        if (adId != null) {
            headers.put("adId", adId);
        }
        RequestManager.getInstance(context).addToRequestQueue(this);
    }
}
