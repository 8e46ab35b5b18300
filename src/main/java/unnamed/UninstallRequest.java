package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends params to the uninstall path and hands the decoded body, unparsed, to the bp listener.
 */
public class UninstallRequest extends ak<String> implements Runnable {

    private final bp<String> listener;
    private final HashMap<String,String> params;
    private final am retryPolicy;
    private final Context context;

    public UninstallRequest(Context context, HashMap<String, String> params, bp<String> listener, ar errorListener, am retryPolicy) {
        // The API host is read once at construction.
        super(1, "http://" + BestAppsApi.getApiHost(context) + "/api/json/apptrack/uninstall", errorListener);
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
    protected aq<String> a(ah response) {
        aq<String> result;

        try {
            String json = new String(response.b, "UTF-8");

            // An empty body is delivered as an empty string, not an error.
            result = aq.a(json, bk.a(response));
        } catch (UnsupportedEncodingException e) {
            result = aq.a(new aj(e));
        }

        return result;
    }

    @Override
    protected void b(String response) {
        this.deliverResult(response);
    }

    protected void deliverResult(String response) {
        this.listener.a(response);
    }

    /**
     * There is no default success listener; callers must supply one.
     */
    public static ar createErrorListener() {
        return new UninstallErrorListener();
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
        // adId is added to the shared params map before enqueuing so n() carries it.
        String advertisingId = BestAppsApi.fetchAdvertisingId(context);
        if (advertisingId != null) {
            this.params.put("adId", advertisingId);
        }

        RequestManager.getInstance(context).addToRequestQueue(this);
    }
}
