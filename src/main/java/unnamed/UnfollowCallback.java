/*
 * Runs after a successful playlist-delete response: sets the PLAYLIST_UPDATE flag, shows a short
 * unliked toast, lowers the stored playlist count by one, resets the stored name and id for the
 * keyword, and sends a refresh broadcast.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.widget.Toast;

import com.android.volley.Response;

import com.soldenor.android.bestapps.R;

class UnfollowCallback implements Response.Listener<Integer> {
	final SearchPlaylistFollower owner;
	final String keyword;

	UnfollowCallback(SearchPlaylistFollower owner, String keyword) {
		this.owner = owner;
		this.keyword = keyword;
	}

	@Override
	public void onResponse(Integer response) {
		PreferenceHelper.savePreferenceBoolean(PreferenceManager.getDefaultSharedPreferences(owner.activity), "PLAYLIST_UPDATE", true);

		Toast.makeText(owner.activity,
				owner.activity.getResources().getString(R.string.unliked_search),
				Toast.LENGTH_SHORT).show();
		PreferenceHelper.addNumPlaylists(owner.activity, -1);
		// keyword is the description passed in from deletePlaylist, and its MD5 forms the key
		// suffix, so the PlayList. and PlayListId. entries for that description are emptied and
		// zeroed.
		PreferenceHelper.savePreferenceString(PreferenceManager.getDefaultSharedPreferences(owner.activity), "PlayList."
				+ HashUtils.md5(keyword), "");
		PreferenceHelper.savePreferenceLong(PreferenceManager.getDefaultSharedPreferences(owner.activity), "PlayListId."
                + HashUtils.md5(keyword), 0L);
		AppConstants.sendRefreshBroadcast(owner.activity, true, -1, "", "");
	}
}
