/*
 * Result callback for the save-playlist request that shows a long liked toast only when the code
 * is -2; any other code does nothing.
 */
package unnamed;

import android.widget.Toast;

import com.soldenor.android.bestapps.R;

class LikeResultListener3 implements ResultCallback {
	final SearchPlaylistFollower owner;

	LikeResultListener3(SearchPlaylistFollower owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int code, Object object) {
		if (code == -2) {
			Toast.makeText(owner.context, R.string.like_success_liked,
					Toast.LENGTH_LONG).show();
		}
	}
}
