/*
 * Builds a Volley POST to a caller-given URL whose form body is the params map, and reports
 * success to a listener attached later through setListener. Calling run fetches the advertising
 * id, adds it to the map, then enqueues the request with RequestManager. Volley then reads
 * getParams for the body, calls parseNetworkResponse on a worker thread, and calls
 * deliverResponse, which passes the value to the listener. A successful reply always yields 0, so
 * callers learn only that the call went through.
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

public class AdIdIntegerRequest extends Request<Integer> implements Runnable {

	private final HashMap<String,String> params;
	/**
	 * Priority returned by getPriority; null means the base class default is used.
	 */
	private final Priority retryPolicy;
	private final Context context;

    /**
     * The constructor does not set this, so setListener must be called before a reply is
     * delivered, or deliverResult dereferences null.
     */
    private Response.Listener<Integer> listener;

    public AdIdIntegerRequest(Context context, String url, Response.ErrorListener errorListener, HashMap<String,String> params, Priority retryPolicy) {
        // Method 1 is POST in Volley, so getParams supplies a form-encoded body.
        super(1, url, errorListener);
        this.params = params;
		this.retryPolicy = retryPolicy;
		this.context = context;
        // Replies are never stored in Volley's cache, so each enqueue goes to the network.
        setShouldCache(false);
    }

    /**
     * Starts true; only disableRetry clears it, and isRetryEnabled reports it.
     */
    boolean retryEnabled = true;

	public void disableRetry() {
		retryEnabled = false;
	}

	public boolean isRetryEnabled() {
		return retryEnabled;
	}

	@Override
    public Map<String, String> getParams() {
        // Returns the caller's map itself rather than a copy, so any change the caller makes
        // before Volley reads the body is also sent.
        return this.params;
    }

    @Override
    protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
        Response<Integer> result;

        try {
            // the body is only decoded, its content is not used
            new String(response.data, "UTF-8");
            int num = 0;
            // Every reply that decodes maps to 0, whatever the body says.
            result = Response.success(num, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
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

	public void setListener(Response.Listener<Integer> listener) {
		this.listener = listener;
	}

    @Override
    public Priority getPriority() {
        // For example, passing Priority.HIGH lets the queue take this request ahead of NORMAL
        // ones; null falls through to Volley's NORMAL.
        if (this.retryPolicy != null) {
            return this.retryPolicy;
        }

        return super.getPriority();
    }

	@Override
	public void run() {
		// adId is put before enqueuing so getParams() already returns it; without an id the request is
		// still sent.
		String advertisingId = BestAppsApi.fetchAdvertisingId(context);
		if (advertisingId != null) {
			params.put("adId", advertisingId);
		}

        RequestManager.getInstance(context).addToRequestQueue(this);
	}

}
