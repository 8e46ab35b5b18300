package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.soldenor.android.bestapps.R;

/**
 * Handles a failed save request by reporting it to analytics, logging it and showing the failure
 * toast.
 */
class FollowErrorListener implements ErrorCallback {
	final SearchPlaylistFollower owner;
	FollowErrorListener(SearchPlaylistFollower owner) {
		this.owner = owner;
	}
	@Override
	public void onError(ApiError error) {
					AnalyticsTracker.sendExceptionReport(owner.activity,
							"Error loading home feed results", error, true);
                    Log.e(
                            "facer", "AsyncFeedLoader/", error);
					Toast.makeText(owner.context, R.string.like_success_fail, Toast.LENGTH_LONG).show(); 
	}
}
