package unnamed;

import android.content.Context;

import com.soldenor.android.bestapps.model.RecoResult;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecoPostRequest extends ak<RecoResult>  implements Runnable {
	private final as<RecoResult> listener;
	private final String contentType;
	private final HashMap<String, String> params;
	private final Context context;

	private final am retryPolicy;
	
	public RecoPostRequest(String url, as<RecoResult> responseListener, ar errorListener, String contentType, HashMap<String, String> params, Context context, am retryPolicy) {		
		// Method is always 1, with the URL fixed here at construction.
		super(1, url, errorListener);
        this.listener = responseListener;
        this.contentType = contentType;
        this.params = params;
        this.context = context;
        // When null, s() falls back to the superclass value.
        this.retryPolicy = retryPolicy;
	}
	
	@Override
    public String e() {
        if (this.contentType != null) {
            return this.contentType;
        } else {
            return super.e();
        }
    }
	
	@Override
    public am s() {
        if (this.retryPolicy != null) {
            return this.retryPolicy;
        } else {
            return super.s();
        }
    }
	
	/**
	 * Returns the same map run() writes adId into, so the id goes out with the parameters.
	 */
	@Override
	public Map<String, String> n() {
		return this.params;
	}
	
	@Override
	protected void b(RecoResult response) {
		this.deliverResult(response);
	}
	
	@Override
    protected aq<RecoResult> a(ah response) {
    	aq<RecoResult> result = null;
    	
    	try {
			String jsonString = new String(response.b, "UTF-8");
			// The body is always decoded as UTF-8 and then parsed with loadFeed, passing true as
			// the third argument.
			RecoResult res = RecoResult.loadFeed(this.context, new JSONObject(jsonString), true);
    		result = aq.a(res, bk.a(response));
		} catch (UnsupportedEncodingException e) {
			result = aq.a(new aj(e));
		} catch (JSONException e) {
			e.printStackTrace();
			result = aq.a(new aj(e));
		}
    	
        return result;
    }
	
	protected void deliverResult(RecoResult result) {
		this.listener.a(result);
	}
	
	public void run() {
		// params must be non-null whenever an ad id is found, or put throws NullPointerException.
		String advertisingId = ServerApi.fetchAdvertisingId(this.context);
		
		if (advertisingId != null) {       
			// Writes into the caller's map, so a reused map carries the id into later requests.
			params.put("adId", advertisingId);
		}	
		
		// Queued even when no ad id was found.
		RequestManager.getInstance(this.context).addToRequestQueue(this);
	}
}
