/*
 * POSTs install-tracking parameters to the baminstall path on the host BestAppsApi reports, and
 * completes a RequestFuture, so a caller can block on its get. Calling run adds the advertising id
 * to the params map and enqueues through RequestManager. Volley then reads getParams for the form
 * body, decodes the reply as UTF-8 in parseNetworkResponse, and passes it to the future through
 * deliverResponse. Failures go to the error listener; createErrorListener gives one that only
 * logs.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends params to the baminstall path and hands the decoded body, unparsed, to the RequestFuture listener.
 */
public class BamInstallRequest extends Request<String> implements Runnable {

    private final RequestFuture<String> listener;
    private final HashMap<String,String> params;
    private final Priority retryPolicy;
    private final Context context;

    public BamInstallRequest(Context context, HashMap<String, String> params, RequestFuture<String> listener, Response.ErrorListener errorListener, Priority retryPolicy) {
        // The host is resolved once, when the object is built, so a later host change does not
        // reach this request; method 1 is POST.
        super(1, "http://" + BestAppsApi.getApiHost(context) + "/api/json/apptrack/baminstall", errorListener);
        this.listener = listener;
        this.params = params;
        this.retryPolicy = retryPolicy;
        this.context = context;
        // Replies are never written to Volley's cache.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getParams() {
        return this.params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result;

        try {
            String json = new String(response.data, "UTF-8");

            result = Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so this path is not taken in practice.
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    @Override
    protected void deliverResponse(String response) {
        this.deliverResult(response);
    }

    protected void deliverResult(String response) {
        this.listener.onResponse(response);
    }

    public static Response.ErrorListener createErrorListener() {
        return new BamInstallErrorListener();
    }

    @Override
    public Priority getPriority() {
        // A null priority falls back to the base class, which returns NORMAL.
        if (this.retryPolicy != null) {
            return this.retryPolicy;
        }

        return super.getPriority();
    }


    @Override
    public void run() {
        // adId is added to the shared params map before enqueuing so getParams() carries it.
        String advertisingId = BestAppsApi.fetchAdvertisingId(context);
        if (advertisingId != null) {
            this.params.put("adId", advertisingId);
        }

        RequestManager.getInstance(context).addToRequestQueue(this);
    }
}
