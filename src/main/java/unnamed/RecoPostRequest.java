/*
 * POST request whose form body comes from params; the JSON reply is parsed by
 * RecoResult.loadFeed() into a RecoResult for the response listener. run() puts the advertising id
 * into params as adId, then queues the request on the shared RequestManager queue, so the body
 * carries the id.
 */
package unnamed;

import android.content.Context;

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

public class RecoPostRequest extends Request<RecoResult>  implements Runnable {
	private final Response.Listener<RecoResult> listener;
	/**
	 * When non-null, replaces the default cache key, so requests with the same value share a cache
	 * entry.
	 */
	private final String contentType;
	private final HashMap<String, String> params;
	private final Context context;

	private final Priority retryPolicy;
	
	public RecoPostRequest(String url, Response.Listener<RecoResult> responseListener, Response.ErrorListener errorListener, String contentType, HashMap<String, String> params, Context context, Priority retryPolicy) {		
		// 1 is Volley's Method.POST, so getParams() supplies the body.
		super(1, url, errorListener);
        this.listener = responseListener;
        this.contentType = contentType;
        this.params = params;
        this.context = context;
        // When null, getPriority() falls back to the superclass value.
        this.retryPolicy = retryPolicy;
	}
	
	@Override
    public String getCacheKey() {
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
	
	@Override
	public Map<String, String> getParams() {
		// Same map that run() writes adId into; Volley reads it when it builds the body after
		// queuing.
		return this.params;
	}
	
	@Override
	protected void deliverResponse(RecoResult response) {
		this.deliverResult(response);
	}
	
	@Override
    protected Response<RecoResult> parseNetworkResponse(NetworkResponse response) {
    	Response<RecoResult> result = null;
    	
    	try {
			// Decoded as UTF-8 whatever the response charset; encoding and JSON failures become a
			// ParseError for the error listener.
			String jsonString = new String(response.data, "UTF-8");
			RecoResult res = RecoResult.loadFeed(this.context, new JSONObject(jsonString), true);
    		result = Response.success(res, HttpHeaderParser.parseCacheHeaders(response));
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
	 * params must be non-null whenever an id is found, since the id is put straight into it; a
	 * null id leaves params untouched and the request is still queued.
	 */
	public void run() {
		String advertisingId = BestAppsApi.fetchAdvertisingId(this.context);
		
		if (advertisingId != null) {       
			params.put("adId", advertisingId);
		}	
		
		RequestManager.getInstance(this.context).addToRequestQueue(this);
	}
}
