/*
 * Posts vote params with method code 1 and reports only that a reply arrived. run adds the
 * advertising id to the params map and then queues the request, so getParams sends the id.
 * parseNetworkResponse delivers 0 for any body that decodes. The static factories give a success
 * listener that does nothing and an error listener that shows a fixed toast.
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

/**
 * Performs a POST request and ignores the returned value; the listener always receives 0.
 */

public class VoteRequest extends Request implements Runnable {
    private final Response.Listener<Integer> listener;
    private final Priority retryPolicy;
    /**
     * POST params; run may write adId into this map, so it must be mutable.
     */
    private final HashMap<String, String> headers;
    private final Context context;

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((Integer)response);
    }

    public VoteRequest(Context context, String url,  HashMap<String, String> headers, Response.Listener<Integer> listener,
                       Response.ErrorListener errorCallback, Priority retryPolicy) {
        super(1, url, errorCallback);
        this.listener = listener;
        this.headers = headers;
        this.retryPolicy = retryPolicy;
        this.context = context;
        // Caching is off, so each vote reaches the server.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getParams() {
        return headers;
    }

    @Override
    public Priority getPriority() {
        return retryPolicy != null ? retryPolicy : super.getPriority();
    }

    @Override
    protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
        try {
            // The decoded text is not used; the content of the reply never affects the result.
            String dataString = new String(response.data,"UTF-8");

            // The listener receives 0 whatever the server sent.
            return Response.success(0, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this branch is not expected to
            // run.
            return Response.error(new ParseError(e));
        }
    }

    protected void notifyListener(final Integer result) {
        this.listener.onResponse(result);
    }

    public static Response.Listener<Integer> createEmptyListener(Context context) {
        // The context is ignored; each call returns a new listener that discards the value.
        return new EmptyIntegerListener();
    }

    public static Response.ErrorListener createErrorListener(Context context) {
        return new ToastErrorListener(context);
    }

    @Override
    public void run() {
        // The ad id is added before queueing so getParams already includes it. Params must be
        // mutable whenever an id is returned.
        String adId = BestAppsApi.fetchAdvertisingId(context);
        // A null id queues the request with the params unchanged.
        if (adId != null) {
            headers.put("adId", adId);
        }
        // Queued after the map update, since Volley reads getParams when it builds the body.
        RequestManager.getInstance(context).addToRequestQueue(this);
    }
}
