/*
 * GET request with response caching off that parses one JSON object through
 * RecoResult.parseSingleApp() and hands the RecoResult to the response listener. run() appends the
 * advertising id to the URL and queues the request on the shared RequestManager queue. getUrl()
 * returns the mutable url field, so Volley sends the extended URL.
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
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RecoRequest extends Request<RecoResult> implements Runnable {
	private final Response.Listener<RecoResult> listener;
	private final Priority retryPolicy;
	private final Context context;
	private String url;
	
	public RecoRequest(Context context, String url, Response.Listener<RecoResult> responseListener, Response.ErrorListener errorListener, Priority retryPolicy) {		
		// 0 is Volley's Method.GET.
		super(0, url, errorListener);
        this.listener = responseListener;
        // When null, getPriority() falls back to the superclass value.
        this.retryPolicy = retryPolicy;
        this.context = context;
        this.url = url;
        // no response caching
        this.setShouldCache(false);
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
	public String getUrl() {
		return this.url;
	}
	
	@Override
	protected void deliverResponse(RecoResult response) {
		this.deliverResult(response);
	}
	
	protected void deliverResult(RecoResult result) {
		this.listener.onResponse(result);
	}
	
	@Override
    protected Response<RecoResult> parseNetworkResponse(NetworkResponse response) {
    	Response<RecoResult> result = null;
    	
    	try {
			// Decoded as UTF-8 regardless of headers; encoding and JSON failures become a
			// ParseError for the error listener.
			String jsonString = new String(response.data, "UTF-8");
			RecoResult res = RecoResult.parseSingleApp(
				new JSONObject(jsonString)
			);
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
        		// Only the id is URL-encoded and no separator is added, so url must already end in
        		// ? or &, e.g. ...?q=x& becomes ...?q=x&adId=<id>.
        		this.url += "adId=" + URLEncoder.encode(advertisingId, "UTF-8");
        	}
    	
            // Start the request
            RequestManager.getInstance(this.context).addToRequestQueue(this);
        } catch (UnsupportedEncodingException ex) {
			// Reached only if UTF-8 is unsupported; the request is then never queued and no
			// listener is called.
			ex.printStackTrace();
		}
        
    }
}
