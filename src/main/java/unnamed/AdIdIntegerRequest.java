package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Request whose successful result is always 0 once the body decodes, so a listener can only tell
 * that a response arrived, not what it held.
 */
public class AdIdIntegerRequest extends ak<Integer> implements Runnable {

	private final HashMap<String,String> params;
	private final am retryPolicy;
	private final Context context;

    private as<Integer> listener;

    /**
     * The params map is kept by reference, so keys put later, including adId in run(), go into the
     * caller's map too.
     */
    public AdIdIntegerRequest(Context context, String url, ar errorListener, HashMap<String,String> params, am retryPolicy) {
        super(1, url, errorListener);
        this.params = params;
		this.retryPolicy = retryPolicy;
		this.context = context;
        a(false);
    }

    boolean retryEnabled = true;

	public void disableRetry() {
		retryEnabled = false;
	}

	public boolean isRetryEnabled() {
		return retryEnabled;
	}

	@Override
    public Map<String, String> n() {
        return this.params;
    }

    @Override
    protected aq<Integer> a(ah response) {
        aq<Integer> result;

        try {
            // the body is only decoded, its content is not used
            new String(response.b, "UTF-8");
            int num = 0;
            result = aq.a(num, bk.a(response));
        } catch (UnsupportedEncodingException e) {
            result = aq.a(new aj(e));
        }

        return result;
    }

    @Override
    protected void b(Integer response) {
        this.deliverResult(response);
    }

    /**
     * setListener must be called before a response arrives; listener starts null.
     */
    protected void deliverResult(Integer response) {
        this.listener.a(response);
    }

	public void setListener(as<Integer> listener) {
		this.listener = listener;
	}

    @Override
    public am s() {
        // A null policy given at construction falls back to the superclass one.
        if (this.retryPolicy != null) {
            return this.retryPolicy;
        }

        return super.s();
    }

	@Override
	public void run() {
		// adId is put before enqueuing so n() already returns it; without an id the request is
		// still sent.
		String advertisingId = BestAppsApi.fetchAdvertisingId(context);
		if (advertisingId != null) {
			params.put("adId", advertisingId);
		}

        RequestManager.getInstance(context).addToRequestQueue(this);
	}

}
