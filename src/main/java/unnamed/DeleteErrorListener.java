package unnamed;

import android.util.Log;

/**
 * A failed delete is only reported and logged. No toast is shown and stored state is unchanged.
 */
class DeleteErrorListener implements ErrorCallback {
	final SearchPlaylistFollower owner;
	DeleteErrorListener(SearchPlaylistFollower owner) {
		this.owner = owner;
	}
				@Override
				public void onError(ApiError error) {
					AnalyticsTracker.sendExceptionReport(owner.activity,
							"Error deleting playlist", error, true);
                    Log.e(
                            "Facer", "AsyncUserPlayListDelete/", error);
				}
			}
