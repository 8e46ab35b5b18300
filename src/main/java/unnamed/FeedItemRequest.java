/*
 * Volley request that parses a feed's JSON body into a RecoResult with FeedItem.fetchFeed() and
 * passes it to the response listener. run() sends it: it adds the advertising id either to params
 * or to the URL, then queues this request on the shared RequestManager queue. getUrl() returns the
 * mutable url field, so Volley sends the URL exactly as run() left it.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.soldenor.android.bestapps.model.FeedItem;
import com.soldenor.android.bestapps.model.RecoResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedItemRequest extends Request<RecoResult> implements Runnable {
	private final Response.Listener<RecoResult> listener;
	/**
	 * When non-null, also replaces Volley's default cache key.
	 */
	private final String contentType;
	private final HashMap<String, String> params;
	private final Context context;

	/**
	 * Returned by getPriority() when non-null; null falls back to the superclass priority.
	 */
	private final Priority retryPolicy;
	private String url;
	
	public FeedItemRequest(int method, String url, Response.Listener<RecoResult> responseListener, Response.ErrorListener errorListener, String contentType, HashMap<String, String> params, Context context, Priority retryPolicy) {		
		super(method, url, errorListener);
        this.listener = responseListener;
        this.contentType = contentType;
        this.params = params;
        this.context = context;
        this.retryPolicy = retryPolicy;
        this.url = url;
	}
	
	@Override
    public String getCacheKey() {
        // Requests given the same non-null contentType share one cache entry, so one can be
        // answered from another's cached response.
        if (this.contentType != null) {
            return this.contentType;
        } else {
            return super.getCacheKey();
        }
    }
	
	@Override
    public Priority getPriority() {
        if (this.retryPolicy != null) {
            return this.retryPolicy;
        } else {
            return super.getPriority();
        }
    }
	
	/**
	 * Volley builds POST and PUT bodies from this map; run() adds adId to this same map before
	 * queuing.
	 */
	@Override
	public Map<String, String> getParams() {
		return this.params;
	}
	
	@Override
	public String getUrl() {
		return this.url;
	}
	
	@Override
	protected void deliverResponse(RecoResult response) {
		this.deliverResult(response);
	}
	
	@Override
    protected Response<RecoResult> parseNetworkResponse(NetworkResponse response) {
    	Response<RecoResult> result = null;
    	
    	try {
			// The body is decoded as UTF-8 whatever the response charset. Only encoding and JSON
			// errors become a ParseError for the error listener; other exceptions escape this
			// method.
			String jsonString = new String(response.data, "UTF-8");
			RecoResult item = FeedItem.fetchFeed(this.context, new JSONObject(jsonString));
    		result = Response.success(item, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException e) {
			e.printStackTrace();
			result = Response.error(new ParseError(e));
		}
    	
        return result;
    }
	
	protected void deliverResult(RecoResult result) {
		this.listener.onResponse(result);
	}
	
	/**
	 * If the id lookup returns null, the request is still queued, just without adId.
	 */
	public void run() {
        try {
        	if (params != null) {
        		String advertisingId = BestAppsApi.fetchAdvertisingId(this.context);
        		
        		if (advertisingId != null) {       
        			params.put("adId", advertisingId);
        		}	
        		
        		RequestManager.getInstance(this.context).addToRequestQueue(this);
        	}
        	else {
        		String advertisingId = BestAppsApi.fetchAdvertisingId(this.context);
            	
            	if (advertisingId != null) {        	
    	        	// Appends adId=<encoded id> with no separator, so url must already end in ? or
    	        	// &, e.g. .../feed? becomes .../feed?adId=<id>.
    	        	this.url += URLEncoder.encode("adId", "UTF-8") + "=" + URLEncoder.encode(advertisingId, "UTF-8");
            	}
            	
                RequestManager.getInstance(this.context).addToRequestQueue(this);
        	}
        } catch (UnsupportedEncodingException ex) {
			// Reached only if UTF-8 is unsupported; the request is then never queued, so neither
			// listener is called.
			ex.printStackTrace();
		}
    }
}
