package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends params over plain HTTP to the logImpressions path and parses the reply as a JSON object.
 */
public class ImpressionsRequest extends ak<JSONObject> implements Runnable {

    private final as<JSONObject> listener;
    private final HashMap<String,String> params;
    private final am retryPolicy;
    private final Context context;

    public ImpressionsRequest(Context context, HashMap<String, String> params, as<JSONObject> listener, ar errorListener, am retryPolicy) {
        // The API host is read once here; a later host change does not affect this request.
        super(1, "http://" + BestAppsApi.getApiHost(context) + "/api/json/analytics/logImpressions", errorListener);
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
    protected aq<JSONObject> a(ah response) {
        aq<JSONObject> result;

        try {
            String json = new String(response.b, "UTF-8");

            // An empty body counts as success with an empty JSONObject instead of a parse error.
            if (json.isEmpty()) {
                result = aq.a(new JSONObject(), bk.a(response));
            } else {
                result = aq.a(new JSONObject(json), bk.a(response));
            }
        } catch (UnsupportedEncodingException e) {
            result = aq.a(new aj(e));
        } catch (JSONException e) {
            // A non-empty body that is not valid JSON becomes an error result.
            e.printStackTrace();
            result = aq.a(new aj(e));
        }

        return result;
    }

    @Override
    protected void b(JSONObject response) {
        this.deliverResult(response);
    }

    protected void deliverResult(JSONObject response) {
        this.listener.a(response);
    }

    /**
     * Default listeners ignore success and only log failures.
     */
    public static as<JSONObject> createListener() {
        return new NoOpJsonListener();
    }

    public static ar createErrorListener() {
        return new ImpressionsErrorListener();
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
        // adId goes into the shared params map before enqueuing so n() includes it; no id means
        // the request is sent without it.
        String advertisingId = BestAppsApi.fetchAdvertisingId(context);
        if (advertisingId != null) {
            this.params.put("adId", advertisingId);
        }

        RequestManager.getInstance(context).addToRequestQueue(this);

    }
}
