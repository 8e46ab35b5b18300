package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.Request.Priority;
import com.android.volley.VolleyError;
import com.soldenor.android.bestapps.model.RecoResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** Requests of each shape go through RequestManager's queue to the stand-in API server and back. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    @Rule
    public StandInServer api = new StandInServer();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every request in a test reports failures here; AtomicReference lets the callback thread set
     * the value that the polling waitFor reads.
     */
    private final AtomicReference<VolleyError> error = new AtomicReference<>();

    private void send(Runnable request) {
        RequestManager.getInstance(context).runInBackground(request);
    }

    @Test
    public void getWithQueryDeliversTheAppDetails() throws Exception {
        final AtomicReference<RecoResult> result = new AtomicReference<>();
        // The null "referrers" value is dropped by buildParams, as the last test shows for
        // "sortBy".
        String url = RequestBuilder.buildUrl(context, RequestBuilder.buildParams(context,
                "pname", "org.demoshop.torch", "includeApp", "true", "referrers", null), "/api/json/comments/list", false);
        send(new RecoRequest(context, url, result::set, error::set, Priority.NORMAL));

        // Waiting for either listener means a failed request shows up as a failed assertion rather
        // than a timeout.
        StandInServer.waitFor(() -> result.get() != null || error.get() != null);
        assertNull(error.get());
        assertEquals("org.demoshop.torch", result.get().apps.get(0).packageName);
        assertEquals("Bright Torch", result.get().apps.get(0).getTitle());
    }

    @Test
    public void formPostStarsTheApp() throws Exception {
        final AtomicReference<Integer> result = new AtomicReference<>();
        HashMap<String, String> params = RequestBuilder.buildParams(context,
                "packageName", "org.demoshop.tidy", "appTitle", "Tidy Storage", "rem", null, "comment", null);
        send(new StarAppRequest(context, RequestBuilder.buildUrl(context, "/api/json/userapp/favorite"), params,
                result::set, error::set, Priority.NORMAL, false));

        StandInServer.waitFor(() -> result.get() != null || error.get() != null);
        // ["OK"] comes back only when the form carried the package name; it reads as "now starred".
        assertEquals(Integer.valueOf(1), result.get());
    }

    @Test
    public void feedReplyIsParsedIntoFeedItems() throws Exception {
        final AtomicReference<RecoResult> result = new AtomicReference<>();
        // The keys and values alternate; both null pairs are dropped, leaving only page=1.
        String[] pairs = {"page", "1", "sortBy", null, "buildFeed", null};
        // The same pairs are used twice: once as the URL's query and once as the params map.
        send(new FeedItemRequest(1, RequestBuilder.buildUrl(context, "/api/json/feed"), result::set, error::set,
                RequestBuilder.buildUrl(context, "/api/json/feed", pairs), RequestBuilder.buildParams(context, pairs),
                context, Priority.HIGH));

        StandInServer.waitFor(() -> result.get() != null || error.get() != null);
        assertNull(error.get());
        assertFalse(result.get().feedItems.isEmpty());
        assertNotNull(result.get().feedItems.get(0).getApp().getTitle());
    }

    @Test
    public void errorReplyReachesTheErrorListener() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        send(new PlaylistRequest2(context, RequestBuilder.buildUrl(context, new HashMap<String, String>(), "/api/json/no/such", false),
                result::set, error::set, Priority.NORMAL));

        StandInServer.waitFor(() -> result.get() != null || error.get() != null);
        assertNull(result.get());
        assertEquals(404, error.get().networkResponse.statusCode);
    }

    @Test
    public void requestBuilderDropsNullsAndBuildsTheUrlForms() {
        String host = "http://" + BestAppsApi.apiHost;
        // buildParams adds the appId itself, as the assertion below checks.
        HashMap<String, String> params = RequestBuilder.buildParams(context, "q", "a b", "sortBy", null);
        assertEquals("a b", params.get("q"));
        assertFalse(params.containsKey("sortBy"));
        assertEquals(BestAppsApi.getAppId(context), params.get("appId"));

        assertEquals(host + "/api/json/feed", RequestBuilder.buildUrl(context, "/api/json/feed"));
        String url = RequestBuilder.buildUrl(context, params, "/api/json/search", false);
        // The map form encodes the space as '+' and ends every pair with '&'; because the map's
        // order is not fixed, the test only checks for the pair and the trailing '&'.
        assertTrue(url, url.startsWith(host + "/api/json/search?") && url.contains("q=a+b") && url.endsWith("&"));
        // The array form keeps its order and adds no trailing '&':
        // "page","1","sortBy",null,"buildFeed","x" gives page=1&buildFeed=x.
        assertEquals(host + "/api/json/feed?page=1&buildFeed=x",
                RequestBuilder.buildUrl(context, "/api/json/feed", new String[]{"page", "1", "sortBy", null, "buildFeed", "x"}));
        // A raw query string is put ahead of the map's pairs; with an empty map the result is
        // "query=torch&".
        String search = RequestBuilder.buildUrl("query=torch", new HashMap<String, String>(), "/api/json/search", context);
        assertEquals(host + "/api/json/search?query=torch&", search);
        assertTrue(RequestBuilder.build(context, "to").startsWith(host + "/api/json/search/suggest?"));
    }
}
