package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.soldenor.android.bestapps.model.FeedItem;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the given params and delivers the new-notification count that
 * FeedItem.getNewNotifCount reads from the JSON reply.
 */
public class AdIdRequest extends Request implements Runnable {
    private final Response.Listener<Integer> listener;
    private final Priority retryPolicy;
    private final String bodyContentType;
    private final HashMap<String, String> headers;
    private final Context context;

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((Integer)response);
    }

    public AdIdRequest(Context context, String url, Response.Listener<Integer> listener, Response.ErrorListener errorCallback, String bodyContentType, HashMap<String, String> headers, Priority retryPolicy) {
        super(1, url, errorCallback);
        this.listener = listener;
        this.bodyContentType = bodyContentType;
        this.headers = headers;
        this.retryPolicy = retryPolicy;
        this.context = context;
    }

    @Override
    public String getCacheKey() {
        // A null cache key falls back to the base class default; a null retry policy below does
        // the same.
        return bodyContentType != null ? bodyContentType : super.getCacheKey();
    }

    @Override
    public Priority getPriority() {
        return retryPolicy != null ? retryPolicy : super.getPriority();
    }

    @Override
    public Map<String, String> getParams() {
        // use provided params instead of original
        return headers;
    }

    @Override
    protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,"UTF-8");
            // A body that is not a JSON object throws JSONException and goes to the error callback
            // instead of the listener.
            JSONObject jsonObject = new JSONObject(jsonString);
            Integer result = Integer.valueOf(FeedItem.getNewNotifCount(jsonObject));
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    protected void notifyListener(final Integer result) {
        this.listener.onResponse(result);
    }

    @Override
    public void run() {
        // The ad id lookup runs before queueing so the param is already there when getParams is
        // read. Params must be non-null and mutable whenever an id comes back. A null id queues
        // the request without the param.
        String adId = BestAppsApi.fetchAdvertisingId(context);
        if (adId != null) {
            headers.put("adId", adId);
        }
        RequestManager.getInstance(context).addToRequestQueue(this);
    }
}
