/*
 * Handles a failed save-playlist request started by SearchPlaylistFollower.createPlaylist: reports
 * the exception through the owner's activity, logs it, and shows a long failure toast using the
 * owner's context.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.soldenor.android.bestapps.R;

class FollowErrorListener implements Response.ErrorListener {
	final SearchPlaylistFollower owner;
	FollowErrorListener(SearchPlaylistFollower owner) {
		this.owner = owner;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
					AnalyticsTracker.sendExceptionReport(owner.activity,
							"Error loading home feed results", error, true);
                    Log.e(
                            "facer", "AsyncFeedLoader/", error);
					Toast.makeText(owner.context, R.string.like_success_fail, Toast.LENGTH_LONG).show(); 
	}
}
