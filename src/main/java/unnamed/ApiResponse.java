package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A synchronous form POST to the API, sent once, on execute() or on the first read of the body.
 * Must not be used on the UI thread.
 */
public class ApiResponse {

    /** True when the body came from a cache rather than the server; these calls always go out. */
    public boolean fromCache = false;

    private final String url;
    private final Map<String, String> params;
    private final int timeoutMs;
    private String body;

    ApiResponse(String url, Map<String, String> params, int timeoutMs) {
        this.url = url;
        this.params = params;
        this.timeoutMs = timeoutMs;
    }

    /**
     * Sends the request unless it was already sent and keeps the reply body.
     */
    public ApiResponse execute() throws ResponseException {
        if (body != null) {
            return this;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(UrlUtils.buildQuery(params).getBytes("UTF-8"));
            out.close();

            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new ResponseException("HTTP " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            body = new String(bytes.toByteArray(), "UTF-8");
            return this;
        } catch (IOException e) {
            throw new ResponseException("Error calling " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public String getBody() throws ResponseException {
        execute();
        return body;
    }

    /**
     * The body as a JSON object; null for an empty body.
     */
    public JSONObject getJson() throws ResponseException {
        String text = getBody();
        if (text.trim().length() == 0) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new ResponseException("Reply of " + url + " is not a JSON object", e);
        }
    }
}
