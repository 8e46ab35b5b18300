/*
 * GETs a user playlist page from a caller-given URL, parses the JSON reply with
 * UserPlaylist.parseSettings, and hands the page to a listener. Calling run appends the
 * advertising id as an adId query parameter to the stored URL, which getUrl returns, and then
 * enqueues through RequestManager. Volley then calls parseNetworkResponse on a worker thread and
 * deliverResponse with the page. createListener and createErrorListener build the listener that
 * marks playlists in preferences and the one that reports errors.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.soldenor.android.bestapps.model.UserPlaylist;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistRequest2 extends Request<UserPlaylistPage> implements Runnable {

    private final Response.Listener<UserPlaylistPage> listener;
	/**
	 * Not final because run extends it; getUrl returns this field, not the URL given to the base
	 * constructor.
	 */
	private String url;
	private final Priority retryPolicy;
	private final Context context;

    public PlaylistRequest2(Context context, String url, Response.Listener<UserPlaylistPage> listener, Response.ErrorListener errorListener, Priority retryPolicy) {
        // Method 0 is GET in Volley, so there is no form body and parameters travel in the URL.
        super(0, url, errorListener);
        this.listener = listener;
		this.retryPolicy = retryPolicy;
		this.context = context;
		this.url = url;
        // Replies are never stored in Volley's cache.
        setShouldCache(false);
    }

    @Override
    public Priority getPriority() {
        if (this.retryPolicy != null) {
            return this.retryPolicy;
        }

        return super.getPriority();
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    protected Response<UserPlaylistPage> parseNetworkResponse(NetworkResponse response) {
        Response<UserPlaylistPage> result;

        try {
            String json = new String(response.data, "UTF-8");

            // A body that is empty or not a JSON object throws JSONException and becomes a
            // ParseError for the error listener.
            JSONObject jo = new JSONObject(json);
            UserPlaylistPage page = UserPlaylist.parseSettings(jo);

            result = Response.success(page, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            e.printStackTrace();
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    @Override
    protected void deliverResponse(UserPlaylistPage response) {
        this.deliverResult(response);
    }

    protected void deliverResult(UserPlaylistPage response) {
        this.listener.onResponse(response);
    }

 
    public static Response.Listener<UserPlaylistPage> createListener(final Context context, final ResultCallback callback) {
        return new PlaylistListener(context, callback);
    }

    public static Response.ErrorListener createErrorListener(final Context context) {
        return new PlaylistErrorListener(context);
    }


	@Override
	public void run() {
		try {
			String advertisingId = BestAppsApi.fetchAdvertisingId(context);
			if (advertisingId != null) {
				// No separator is added, so the caller's URL must already end in ? or &; for
				// example, a URL ending in page=1& with id abc ends in page=1&adId=abc. Each call
				// to run appends the pair again.
				this.url = this.url + URLEncoder.encode("adId", "UTF-8") + "=" + URLEncoder.encode(advertisingId, "UTF-8");
			}

			RequestManager.getInstance(context).addToRequestQueue(this);
		} catch (UnsupportedEncodingException e) {
			// should never happen
			e.printStackTrace();
		}
		
	}
}
