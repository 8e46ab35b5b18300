package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Performs a POST request and ignores the returned value; the listener always receives 0.
 */

public class VoteRequest extends Request implements Runnable {
    private final ResponseListener<Integer> listener;
    private final Priority retryPolicy;
    private final HashMap<String, String> headers;
    private final Context context;

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((Integer)response);
    }

    public VoteRequest(Context context, String url,  HashMap<String, String> headers, ResponseListener<Integer> listener,
                       ErrorCallback errorCallback, Priority retryPolicy) {
        super(1, url, errorCallback);
        this.listener = listener;
        this.headers = headers;
        this.retryPolicy = retryPolicy;
        this.context = context;
        setCacheable(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Priority getRetryPolicy() {
        return retryPolicy != null ? retryPolicy : super.getRetryPolicy();
    }

    @Override
    protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
        try {
            String dataString = new String(response.data,"UTF-8");

            // Every body that decodes is delivered as 0, whatever it holds.
            return Response.success(0, HeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new RequestError(e));
        }
    }

    protected void notifyListener(final Integer result) {
        this.listener.onResponse(result);
    }

    /**
     * The context is not used. The returned listener discards every result, because notifyListener
     * calls its listener with no null check.
     */
    public static ResponseListener<Integer> createEmptyListener(Context context) {
        return new EmptyIntegerListener();
    }

    /**
     * Shows one fixed short toast for every error and ignores the error details.
     */
    public static ErrorCallback createErrorListener(Context context) {
        return new ToastErrorListener(context);
    }

    @Override
    public void run() {
        // The ad id is added before queueing so getHeaders already includes it. Headers must be
        // mutable whenever an id is returned.
        String adId = BestAppsApi.fetchAdvertisingId(context);
        if (adId != null) {
            headers.put("adId", adId);
        }
        RequestManager.getInstance(context).addToRequestQueue(this);
    }
}
