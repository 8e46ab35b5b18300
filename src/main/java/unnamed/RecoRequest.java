package unnamed;

import android.content.Context;

import com.soldenor.android.bestapps.model.RecoResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RecoRequest extends ak<RecoResult> implements Runnable {
	private final as<RecoResult> listener;
	private final am retryPolicy;
	private final Context context;
	private String url;
	
	public RecoRequest(Context context, String url, as<RecoResult> responseListener, ar errorListener, am retryPolicy) {		
		super(0, url, errorListener);
        this.listener = responseListener;
        // When null, s() falls back to the superclass value.
        this.retryPolicy = retryPolicy;
        this.context = context;
        this.url = url;
        // no response caching
        this.a(false);
    }
	
	@Override
    public am s() {
        if (this.retryPolicy != null) {
            return this.retryPolicy;
        } else {
            return super.s();
        }
    }
	
	@Override
	protected void b(RecoResult response) {
		this.deliverResult(response);
	}
	
	protected void deliverResult(RecoResult result) {
		this.listener.a(result);
	}
	
	@Override
    protected aq<RecoResult> a(ah response) {
    	aq<RecoResult> result = null;
    	
    	try {
			// The body is always decoded as UTF-8. Encoding and JSON failures are both returned as
			// error results, not thrown.
			String jsonString = new String(response.b, "UTF-8");
			// The whole body is read as a single app result.
			RecoResult res = RecoResult.parseSingleApp(
				new JSONObject(jsonString)
			);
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
        	
        	if (advertisingId != null) {
        		// Only the id is encoded. "adId=" is added with no separator, e.g. "...&" becomes
        		// "...&adId=<id>".
        		this.url += "adId=" + URLEncoder.encode(advertisingId, "UTF-8");
        	}
    	
            // Start the request
            RequestManager.getInstance(this.context).addToRequestQueue(this);
        } catch (UnsupportedEncodingException ex) {
			// If encoding fails, the request is not queued and no listener is called.
			ex.printStackTrace();
		}
        
    }
}
