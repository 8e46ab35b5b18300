/*
 * Delivers the response body to the listener as a UTF-8 string, with no parsing beyond decoding.
 * There is no run method, so the caller adds the request to a queue directly. A null priority
 * falls back to the base class default.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * Fetches the body as a plain string with method code 0, no caching and no params override.
 */
public class TextRequest extends Request {
    private final Response.Listener<String> listener;
    private final Priority retryPolicy;
    @Override
    protected void deliverResponse(Object response) {
        notifyListener((String)response);
    }

    public TextRequest(String url, Response.Listener<String> listener,
                       Response.ErrorListener errorCallback, Priority retryPolicy) {
        super(0, url, errorCallback);
        this.listener = listener;
        this.retryPolicy = retryPolicy;
        setShouldCache(false);
    }

    @Override
    public Priority getPriority() {
        return retryPolicy != null ? retryPolicy : super.getPriority();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // No JSON check is made; an empty body is delivered as an empty string.
            String jsonString = new String(response.data,"UTF-8");
            // With caching off, the parsed cache entry is not written to the cache.
            return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    protected void notifyListener(final String result) {
        // The listener must be non-null; it is called without a check.
        this.listener.onResponse(result);
    }
}
