/*
 * Handles a failed playlist-delete request from SearchPlaylistFollower by sending an exception
 * report through the owner's activity and logging the error with the Volley error attached.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DeleteErrorListener implements Response.ErrorListener {
	final SearchPlaylistFollower owner;
	DeleteErrorListener(SearchPlaylistFollower owner) {
		this.owner = owner;
	}
				@Override
				public void onErrorResponse(VolleyError error) {
					AnalyticsTracker.sendExceptionReport(owner.activity,
							"Error deleting playlist", error, true);
                    Log.e(
                            "Facer", "AsyncUserPlayListDelete/", error);
				}
			}
