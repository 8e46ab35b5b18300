/*
 * POSTs a click-to-market tracking event to the market path and tells a listener only that it
 * succeeded, passing the value 0. Calling run adds the advertising id to the params map and
 * enqueues through RequestManager. Volley then reads getParams for the form body and calls
 * deliverResponse after parseNetworkResponse. createListener and createErrorListener give a
 * listener that ignores the result and one that only logs failures.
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

public class MarketTrackRequest extends Request<Integer> implements Runnable {

    private final Response.Listener<Integer> listener;
    private final HashMap<String,String> params;
    private final Priority retryPolicy;
    private final Context context;

    public MarketTrackRequest(Context context, HashMap<String, String> params, Response.Listener<Integer> listener, Response.ErrorListener errorListener, Priority retryPolicy) {
        // The host is resolved once, here; method 1 is POST.
        super(1, "http://" + BestAppsApi.getApiHost(context) + "/api/json/apptrack/market", errorListener);
        this.listener = listener;
        this.params = params;
        this.retryPolicy = retryPolicy;
        this.context = context;
        // No response is saved in Volley's cache.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getParams() {
        return this.params;
    }

    @Override
	protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
        Response<Integer> result;

        try {
            // the body is only decoded, its content is not used
            new String(response.data, "UTF-8");
            int num = 0;
            // Any reply that decodes yields 0, whatever its content.
            result = Response.success(num, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 must exist on every Java platform, so this is not reached in practice.
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    @Override
	protected void deliverResponse(Integer response) {
        this.deliverResult(response);
    }

    protected void deliverResult(Integer response) {
        this.listener.onResponse(response);
    }

    public static Response.Listener<Integer> createListener() {
        return new NoOpIntegerListener();
    }

    public static Response.ErrorListener createErrorListener() {
        return new MarketTrackErrorListener();
    }

    @Override
    public Priority getPriority() {
        // Null gives the base class default, NORMAL.
        if (this.retryPolicy != null) {
            return this.retryPolicy;
        }

        return super.getPriority();
    }


    @Override
    public void run() {
        // The id is fetched on the thread that runs this, before enqueuing, and put into the
        // caller's map so getParams carries it; without an id the request goes out without adId.
        String advertisingId = BestAppsApi.fetchAdvertisingId(context);
        if (advertisingId != null) {
            this.params.put("adId", advertisingId);
        }

        RequestManager.getInstance(context).addToRequestQueue(this);

    }
}
