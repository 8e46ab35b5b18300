/*
 * POSTs impression data to the logImpressions path and passes the reply, parsed as a JSON object,
 * to a listener. Calling run adds the advertising id to the params map and enqueues through
 * RequestManager. Volley then reads getParams for the form body, calls parseNetworkResponse on a
 * worker thread, and calls deliverResponse with the result. createListener and createErrorListener
 * supply a listener that ignores replies and one that only logs errors, for callers that send and
 * forget.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImpressionsRequest extends Request<JSONObject> implements Runnable {

    private final Response.Listener<JSONObject> listener;
    private final HashMap<String,String> params;
    private final Priority retryPolicy;
    private final Context context;

    public ImpressionsRequest(Context context, HashMap<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Priority retryPolicy) {
        // The host is read once, at construction; method 1 is POST.
        super(1, "http://" + BestAppsApi.getApiHost(context) + "/api/json/analytics/logImpressions", errorListener);
        this.listener = listener;
        this.params = params;
        this.retryPolicy = retryPolicy;
        this.context = context;
        // Replies are never kept in Volley's cache.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getParams() {
        return this.params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;

        try {
            String json = new String(response.data, "UTF-8");

            // An empty body counts as success with an empty object, because new JSONObject("")
            // would throw a JSONException.
            if (json.isEmpty()) {
                result = Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            e.printStackTrace();
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        this.deliverResult(response);
    }

    protected void deliverResult(JSONObject response) {
        this.listener.onResponse(response);
    }

    public static Response.Listener<JSONObject> createListener() {
        return new NoOpJsonListener();
    }

    public static Response.ErrorListener createErrorListener() {
        return new ImpressionsErrorListener();
    }


    @Override
    public Priority getPriority() {
        // Null falls back to the base class, which returns NORMAL.
        if (this.retryPolicy != null) {
            return this.retryPolicy;
        }

        return super.getPriority();
    }

    @Override
    public void run() {
        // adId goes into the shared params map before enqueuing so getParams() includes it; no id means
        // the request is sent without it.
        String advertisingId = BestAppsApi.fetchAdvertisingId(context);
        if (advertisingId != null) {
            this.params.put("adId", advertisingId);
        }

        RequestManager.getInstance(context).addToRequestQueue(this);

    }
}
