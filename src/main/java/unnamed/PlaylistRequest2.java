package unnamed;

import android.content.Context;

import com.soldenor.android.bestapps.model.UserPlaylist;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes 0 as the first super argument and sends no params; the body is parsed as JSON into a
 * UserPlaylistPage.
 */
public class PlaylistRequest2 extends ak<UserPlaylistPage> implements Runnable {

    private final as<UserPlaylistPage> listener;
	private String url;
	private final am retryPolicy;
	private final Context context;

    public PlaylistRequest2(Context context, String url, as<UserPlaylistPage> listener, ar errorListener, am retryPolicy) {
        super(0, url, errorListener);
        this.listener = listener;
		this.retryPolicy = retryPolicy;
		this.context = context;
		this.url = url;
        a(false);
    }

    @Override
    public am s() {
        if (this.retryPolicy != null) {
            return this.retryPolicy;
        }

        return super.s();
    }

    @Override
    protected aq<UserPlaylistPage> a(ah response) {
        aq<UserPlaylistPage> result;

        // Both an unsupported charset and malformed JSON become an error result rather than an
        // exception.
        try {
            String json = new String(response.b, "UTF-8");

            JSONObject jo = new JSONObject(json);
            UserPlaylistPage page = UserPlaylist.parseSettings(jo);

            result = aq.a(page, bk.a(response));
        } catch (UnsupportedEncodingException e) {
            result = aq.a(new aj(e));
        } catch (JSONException e) {
            e.printStackTrace();
            result = aq.a(new aj(e));
        }

        return result;
    }

    @Override
    protected void b(UserPlaylistPage response) {
        this.deliverResult(response);
    }

    protected void deliverResult(UserPlaylistPage response) {
        this.listener.a(response);
    }

 
    /**
     * The listener records each playlist in shared preferences before calling back, and the
     * callback may be null.
     */
    public static as<UserPlaylistPage> createListener(final Context context, final ResultCallback callback) {
        return new PlaylistListener(context, callback);
    }

    public static ar createErrorListener(final Context context) {
        return new PlaylistErrorListener(context);
    }


	@Override
	public void run() {
		try {
			String advertisingId = BestAppsApi.fetchAdvertisingId(context);
			if (advertisingId != null) {
				// The pair is appended directly to the stored url, so that url must already end in
				// a separator such as '?' or '&'.
				this.url = this.url + URLEncoder.encode("adId", "UTF-8") + "=" + URLEncoder.encode(advertisingId, "UTF-8");
			}

			// Enqueued even when no advertising id is found; skipped only if encoding throws.
			RequestManager.getInstance(context).addToRequestQueue(this);
		} catch (UnsupportedEncodingException e) {
			// should never happen
			e.printStackTrace();
		}
		
	}
}
