/*
 * GET request, never cached, whose JSON reply SearchResponse.fromJson() turns into a
 * SearchResponse for the response listener. run() adds the advertising id to the URL and queues
 * the request through RequestManager. getUrl() returns the url field, so Volley sends the URL as
 * run() left it.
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
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequest extends Request<SearchResponse> implements Runnable {
	private final Response.Listener<SearchResponse> listener;
	private final Priority priority;
	private final Context context;
	/**
	 * Changed by run() before queuing; the constructor value is only the starting URL.
	 */
	private String url;
	
	public SearchRequest(Context context, String url, Response.Listener<SearchResponse> responseListener, Response.ErrorListener errorListener, Priority retryPolicy) {
		super(0, url, errorListener);
		this.listener = responseListener;
		// The retry-policy argument is stored in priority. getPriority() returns it when non-null and
		// otherwise falls back to the superclass.
		this.priority = retryPolicy;
		this.context = context;
		this.url = url;
		// no response caching
		setShouldCache(false);
	}
	
	@Override
    public Priority getPriority() {
        if (this.priority != null) {
            return this.priority;
        } else {
            return super.getPriority();
        }
    }
	
	@Override
	public String getUrl() {
		return this.url;
	}
	
	@Override
	protected void deliverResponse(SearchResponse response) {
		this.deliverResult(response);
	}
	
	protected void deliverResult(SearchResponse result) {
		this.listener.onResponse(result);
	}
	
	@Override
    protected Response<SearchResponse> parseNetworkResponse(NetworkResponse response) {
    	Response<SearchResponse> result = null;
    	
    	try {
			// A type mismatch inside fromJson(), such as totalItems sent as "ten", also ends up
			// here as a ParseError.
			String jsonString = new String(response.data, "UTF-8");
			SearchResponse res = SearchResponse.fromJson(new JSONObject(jsonString));
    		result = Response.success(res, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException e) {
			e.printStackTrace();
			result = Response.error(new ParseError(e));
		}
    	
        return result;
    }
	
	public void run() {
		try {
			String advertisingId = BestAppsApi.fetchAdvertisingId(this.context);
        	
        	if (advertisingId != null) {        	
	        	// No separator is added, so url must already end in ? or &, e.g.
	        	// .../search?q=maps& becomes .../search?q=maps&adId=<id>.
	        	this.url += URLEncoder.encode("adId", "UTF-8") + "=" + URLEncoder.encode(advertisingId, "UTF-8");
        	}
		
            // Start the request
            RequestManager.getInstance(this.context).addToRequestQueue(this);
		}
		catch (UnsupportedEncodingException ex) {
			// Reached only if UTF-8 is unsupported; the request is then never queued and neither
			// listener fires.
			ex.printStackTrace();
		}
	}
}
