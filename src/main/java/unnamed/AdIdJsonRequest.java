/*
 * Fetches a URL with method code 0 (GET in Volley) and delivers the body, parsed as a JSONObject,
 * to the listener. The caller runs the request, and run looks up the advertising id, appends it to
 * the url field and then queues the request with the shared RequestManager. getUrl returns that
 * mutable field, so the queue sees the url with the id appended. Caching is turned off.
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

/**
 * A request for retrieving a {@link org.json.JSONObject} response body at a given URL.
 */
public class AdIdJsonRequest extends Request implements Runnable {
    /**
     * Receives the parsed object on delivery; it is called without a null check.
     */
    private final Response.Listener<JSONObject> listener;
    /**
     * Priority handed to Volley; null means the base class default.
     */
    private final Priority retryPolicy;
    private final Context context;
    /**
     * Starts as the constructor url and gains the adId pair in run; getUrl reads this field, not
     * the url given to the base class.
     */
    private String url;

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((JSONObject) response);
    }

    public AdIdJsonRequest(Context context, String url, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorCallback, Priority retryPolicy) {
        // Method code 0 with no params override; the ad id goes into the url field instead.
        super(0, url, errorCallback);
        this.listener = listener;
        this.retryPolicy = retryPolicy;
        this.context = context;
        this.url = url;
        // Turns off Volley's response cache, so each run goes to the network.
        setShouldCache(false);
    }

    @Override
    public Priority getPriority() {
        return retryPolicy != null ? retryPolicy : super.getPriority();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever charset the response headers name.
            String dataString = new String(response.data,"UTF-8");

            // A body that is not a JSON object, such as an array or empty text, throws
            // JSONException and reaches the error listener as a ParseError.
            return Response.success(new JSONObject(dataString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    protected void notifyListener(final JSONObject result) {
        this.listener.onResponse(result);
    }

    @Override
    public void run() {
        try {
            String adId = BestAppsApi.fetchAdvertisingId(context);

            if (adId != null) {
                // No '?' or '&' is added before the pair, so the url given to the constructor must
                // already end with one; for example 'feed?' with id abc becomes 'feed?adId=abc'.
                url += URLEncoder.encode("adId", "UTF-8") + "=" + URLEncoder.encode(adId, "UTF-8");
            }
            // Queueing comes after the url change so the request goes out with the id; a null id
            // queues the url unchanged.
            RequestManager.getInstance(context).addToRequestQueue(this);
        }catch(UnsupportedEncodingException e){
            // If encoding fails the request is never queued and neither listener is called.
            e.printStackTrace();
        }

    }
}
