package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resolves tracking links by following their redirects by hand.
 */
public class HttpClientFactory {

    private static final int MAX_REDIRECTS = 10;
    private static final int TIMEOUT_MS = 10000;

    /**
     * Follows the redirects of url until one points at a URL that starts with prefix (for example
     * "market://") and returns it. Gives null when a reply is no redirect, after MAX_REDIRECTS hops,
     * or when a request fails. Must not be called on the UI thread.
     */
    public static String resolveRedirect(String url, String prefix, int depth) {
        if (url == null) {
            return null;
        }
        if (url.startsWith(prefix)) {
            return url;
        }
        if (depth >= MAX_REDIRECTS) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            URL current = new URL(url);
            connection = (HttpURLConnection) current.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if (status < 300 || status > 399 || location == null) {
                return null;
            }
            // A market:// target cannot be resolved against an http base, so it is taken as is.
            String next = location.startsWith(prefix) ? location : new URL(current, location).toString();
            return resolveRedirect(next, prefix, depth + 1);
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
