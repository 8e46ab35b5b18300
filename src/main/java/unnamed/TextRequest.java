package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Fetches the body as a plain string with method code 0, no caching and no header override.
 */
public class TextRequest extends Request {
    private final ResponseListener<String> listener;
    private final Priority retryPolicy;
    @Override
    protected void deliverResponse(Object response) {
        notifyListener((String)response);
    }

    public TextRequest(String url, ResponseListener<String> listener,
                       ErrorCallback errorCallback, Priority retryPolicy) {
        super(0, url, errorCallback);
        this.listener = listener;
        this.retryPolicy = retryPolicy;
        setCacheable(false);
    }

    @Override
    public Priority getRetryPolicy() {
        return retryPolicy != null ? retryPolicy : super.getRetryPolicy();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Always decoded as UTF-8 and passed on unparsed.
            String jsonString = new String(response.data,"UTF-8");
            return Response.success(jsonString, HeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new RequestError(e));
        }
    }

    protected void notifyListener(final String result) {
        this.listener.onResponse(result);
    }
}
