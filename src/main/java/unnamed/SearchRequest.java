package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequest extends ak<SearchResponse> implements Runnable {
	private final as<SearchResponse> listener;
	private final am priority;
	private final Context context;
	private String url;
	
	public SearchRequest(Context context, String url, as<SearchResponse> responseListener, ar errorListener, am retryPolicy) {
		super(0, url, errorListener);
		this.listener = responseListener;
		// The retry-policy argument is stored in priority. s() returns it when non-null and
		// otherwise falls back to the superclass.
		this.priority = retryPolicy;
		this.context = context;
		this.url = url;
		// no response caching
		a(false);
	}
	
	@Override
    public am s() {
        if (this.priority != null) {
            return this.priority;
        } else {
            return super.s();
        }
    }
	
	@Override
	protected void b(SearchResponse response) {
		this.deliverResult(response);
	}
	
	protected void deliverResult(SearchResponse result) {
		this.listener.a(result);
	}
	
	@Override
    protected aq<SearchResponse> a(ah response) {
    	aq<SearchResponse> result = null;
    	
    	try {
			// The body is always decoded as UTF-8. Parse failures become an error result instead
			// of throwing.
			String jsonString = new String(response.b, "UTF-8");
			SearchResponse res = SearchResponse.fromJson(new JSONObject(jsonString));
    		result = aq.a(res, bk.a(response));
		} catch (UnsupportedEncodingException e) {
			result = aq.a(new aj(e));
		} catch (JSONException e) {
			e.printStackTrace();
			result = aq.a(new aj(e));
		}
    	
        return result;
    }
	
	public void run() {
		try {
			String advertisingId = ServerApi.fetchAdvertisingId(this.context);
        	
        	// "adId=<id>" is appended straight onto url with no separator added, so any "?" or "&"
        	// must already be there.
        	if (advertisingId != null) {        	
	        	this.url += URLEncoder.encode("adId", "UTF-8") + "=" + URLEncoder.encode(advertisingId, "UTF-8");
        	}
		
            // Start the request
            RequestManager.getInstance(this.context).addToRequestQueue(this);
		}
		catch (UnsupportedEncodingException ex) {
			// If encoding fails, the request is never queued and neither listener is called.
			ex.printStackTrace();
		}
	}
}
