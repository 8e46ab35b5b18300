/*
 * Posts params with method code 1 and converts the reply into a RecoResult through
 * RecoResult.loadFeed. run puts the advertising id into the params map and then queues the request
 * on the shared RequestManager; getParams returns that same map, so the id is sent. A reply that
 * is exactly the JSON array ["OK"] is mapped to an empty JSON object before loading, and every
 * other reply must be a JSON object. Caching is off.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.soldenor.android.bestapps.model.RecoResult;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the given params and turns the reply into a RecoResult through RecoResult.loadFeed.
 */
public class RecommendationRequest extends Request implements Runnable{
    private final Response.Listener<RecoResult> listener;
    private final Priority retryPolicy;
    /**
     * Passed to RecoResult.loadFeed during parsing, which Volley runs on its network thread rather
     * than the main thread.
     */
    private final Context context;
    /**
     * POST params; run adds adId to this map, so it must be non-null and mutable.
     */
    private final HashMap<String, String> headers;

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((RecoResult)response);
    }

    public RecommendationRequest(String url, Response.Listener<RecoResult> listener,
                               Response.ErrorListener errorCallback, HashMap<String, String> headers, Context context, Priority retryPolicy) {
        super(1, url, errorCallback);
        this.listener = listener;
        this.headers = headers;
        this.context = context;
        this.retryPolicy = retryPolicy;
        setShouldCache(false);
    }

    @Override
    public Priority getPriority() {
        return retryPolicy != null ? retryPolicy : super.getPriority();
    }

    @Override
    public Map<String, String> getParams() {
        return headers;
    }

    @Override
    protected Response<RecoResult> parseNetworkResponse(NetworkResponse response) {
        try {
            String dataString = new String(response.data,"UTF-8");

            // Logs the whole decoded body at debug level.
            Log.d("test", dataString);

            // This bare acknowledgement is a JSON array, which new JSONObject would reject with
            // JSONException, so the exact text is compared first and the body is sent to loadFeed
            // as an empty object. Added whitespace or any other formatting misses this check.
            if(dataString.equals("[\"OK\"]")){

                JSONObject error = new JSONObject();

                // false is passed to loadFeed on both paths.
                RecoResult result = RecoResult.loadFeed(context, error, false);
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }
            // Any other body that is not a JSON object ends as a ParseError.
            JSONObject j =  new JSONObject(dataString);
            RecoResult result = RecoResult.loadFeed(context, j, false);

            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    protected void notifyListener(final RecoResult result) {
        this.listener.onResponse(result);
    }

    @Override
    public void run() {
        String adId = BestAppsApi.fetchAdvertisingId(context);
        if (adId != null) {
            // A null id sends the params unchanged.
            headers.put("adId", adId);
        }
        // Queued only after the id is in the map, since getParams is read when the body is built.
        RequestManager.getInstance(context).addToRequestQueue(this);
    }
}
