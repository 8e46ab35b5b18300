package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends params to the market tracking path; any decodable reply yields 0, so success carries no
 * data.
 */
public class MarketTrackRequest extends ak<Integer> implements Runnable {

    private final as<Integer> listener;
    private final HashMap<String,String> params;
    private final am retryPolicy;
    private final Context context;

    public MarketTrackRequest(Context context, HashMap<String, String> params, as<Integer> listener, ar errorListener, am retryPolicy) {
        // The API host is read once at construction, not per send.
        super(1, "http://" + BestAppsApi.getApiHost(context) + "/api/json/apptrack/market", errorListener);
        this.listener = listener;
        this.params = params;
        this.retryPolicy = retryPolicy;
        this.context = context;
        a(false);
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
            // Every successful response maps to this constant.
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

    protected void deliverResult(Integer response) {
        this.listener.a(response);
    }

    /**
     * Default listeners discard the result and only log failures.
     */
    public static as<Integer> createListener() {
        return new NoOpIntegerListener();
    }

    public static ar createErrorListener() {
        return new MarketTrackErrorListener();
    }

    @Override
    public am s() {
        if (this.retryPolicy != null) {
            return this.retryPolicy;
        }

        return super.s();
    }


    @Override
    public void run() {
        // adId is added to the shared params map before enqueuing; without an id the request is
        // still sent.
        String advertisingId = BestAppsApi.fetchAdvertisingId(context);
        if (advertisingId != null) {
            this.params.put("adId", advertisingId);
        }

        RequestManager.getInstance(context).addToRequestQueue(this);

    }
}
