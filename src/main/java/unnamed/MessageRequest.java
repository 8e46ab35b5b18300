/*
 * Fetches a URL with method code 0 and turns the JSON reply into a FeedContents through
 * Message.parseMessageResult. run looks up the advertising id, appends it to the url field that
 * getUrl returns, and then adds the request to the shared RequestManager queue. The static
 * factories supply a listener that forwards the result to a ResultCallback, and an error listener
 * that reports and logs the failure.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.soldenor.android.bestapps.model.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRequest extends Request implements Runnable {
    private final Response.Listener<FeedContents> listener;
    private final Priority retryPolicy;
    private final Context context;
    /**
     * Mutable so run can append the adId pair; getUrl reads this field.
     */
    private String url;

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((FeedContents)response);
    }

    public MessageRequest(Context context, String url, Response.Listener<FeedContents> listener,
                        Response.ErrorListener errorCallback, Priority retryPolicy) {
        super(0, url, errorCallback);
        this.listener = listener;
        this.retryPolicy = retryPolicy;
        this.context=context;
        this.url=url;
        // Caching is off, so every run goes to the network.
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
    protected Response<FeedContents> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,"UTF-8");

            // A reply that is not a JSON object, or a JSONException raised inside
            // parseMessageResult, is delivered as a ParseError.
            FeedContents fc = Message.parseMessageResult(new JSONObject(jsonString));

            return Response.success(fc, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    protected void notifyListener(final FeedContents response) {
        this.listener.onResponse(response);
    }

    public static Response.Listener<FeedContents> createListener(ResultCallback callback) {
        // The callback may be null; the listener then drops the result.
        return new MessageResultListener(callback);
    }

    public static Response.ErrorListener createErrorListener(Context context) {
        // Failures go to StarredAppsErrorListener, which reports them to analytics under a
        // starred-apps message and logs them.
        return new StarredAppsErrorListener(context);
    }

    @Override
    public void run() {
        try {
            String adId = BestAppsApi.fetchAdvertisingId(context);

            if (adId != null) {
                // No separator is inserted, so the url passed in must already end with '?' or '&'.
                url += URLEncoder.encode("adId", "UTF-8") + "=" + URLEncoder.encode(adId, "UTF-8");
            }
            RequestManager.getInstance(context).addToRequestQueue(this);
        } catch(UnsupportedEncodingException e){
            // If encoding fails the request is not queued and neither listener is called.
            e.printStackTrace();
        }
    }
}
