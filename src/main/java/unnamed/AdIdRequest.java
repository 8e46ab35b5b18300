package unnamed;

import android.content.Context;

import com.soldenor.android.bestapps.model.FeedItem;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts with the given headers and delivers the new-notification count that
 * FeedItem.getNewNotifCount reads from the JSON reply.
 */
public class AdIdRequest extends Request implements Runnable {
    private final ResponseListener<Integer> listener;
    private final Priority retryPolicy;
    private final String bodyContentType;
    private final HashMap<String, String> headers;
    private final Context context;

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((Integer)response);
    }

    public AdIdRequest(Context context, String url, ResponseListener<Integer> listener, ErrorCallback errorCallback, String bodyContentType, HashMap<String, String> headers, Priority retryPolicy) {
        super(1, url, errorCallback);
        this.listener = listener;
        this.bodyContentType = bodyContentType;
        this.headers = headers;
        this.retryPolicy = retryPolicy;
        this.context = context;
    }

    @Override
    public String getBodyContentType() {
        // A null content type falls back to the base class default; a null retry policy below does
        // the same.
        return bodyContentType != null ? bodyContentType : super.getBodyContentType();
    }

    @Override
    public Priority getRetryPolicy() {
        return retryPolicy != null ? retryPolicy : super.getRetryPolicy();
    }

    @Override
    public Map<String, String> getHeaders() {
        // use provided headers instead of original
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
            return Response.success(result, HeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new RequestError(e));
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new RequestError(e));
        }
    }

    protected void notifyListener(final Integer result) {
        this.listener.onResponse(result);
    }

    @Override
    public void run() {
        // The ad id lookup runs before queueing so the header is already there when getHeaders is
        // read. Headers must be non-null and mutable whenever an id comes back. A null id queues
        // the request without the header.
        String adId = BestAppsApi.fetchAdvertisingId(context);
        if (adId != null) {
            headers.put("adId", adId);
        }
        RequestManager.getInstance(context).addToRequestQueue(this);
    }
}
