/*
 * Volley error listener for adapter searches: on any failure, it sends the playlist_error string
 * to the adapter's current StatusListener, if one is set, and ignores the error details.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.soldenor.android.bestapps.R;

/**
 * Callback to handle failed request
 *
 */
class SearchErrorCallback2 implements Response.ErrorListener {

    final BlenderListAdapter owner;

    SearchErrorCallback2(BlenderListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (owner.getCallback() != null) {
            owner.getCallback().onMessage(owner.activity.getString(R.string.playlist_error));
        }
    }
}
