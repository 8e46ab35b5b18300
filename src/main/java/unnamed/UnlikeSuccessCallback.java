/*
 * Runs when a playlist delete succeeds. It flags that playlists changed, shows the "unliked"
 * toast, lowers the stored playlist count by one and clears the stored name and id for the
 * playlist. It then broadcasts a refresh. It restores the button, gray, only when showProgress is
 * set.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;

import com.soldenor.android.bestapps.R;

class UnlikeSuccessCallback implements Response.Listener<Integer> {
    final FeedAdapter feed;
    final String playlistName;
    /**
     * When false, the button and spinner are left as they are after the delete succeeds.
     */
    final boolean showProgress;
    final ProgressBar progressBar;
    final ImageButton likeButton;

    UnlikeSuccessCallback(FeedAdapter feed, String name, boolean show, ProgressBar bar, ImageButton button) {
        this.feed = feed;
        playlistName = name;
        showProgress = show;
        progressBar = bar;
        likeButton = button;
    }

    @Override
    public void onResponse(Integer integer) {
        // The "PLAYLIST_UPDATE" flag is set to true and not cleared here.
        PreferenceHelper.savePreferenceBoolean(PreferenceManager.getDefaultSharedPreferences(feed.activity), "PLAYLIST_UPDATE", true);
        // The duration value 0 is Toast.LENGTH_SHORT.
        Toast.makeText(feed.activity, feed.activity.getResources().getString(R.string.unliked_search), 0).show();
        PreferenceHelper.addNumPlaylists(feed.activity, -1);
        // The stored name and id use keys made from the MD5 hash of the playlist name, prefixed
        // "PlayList." and "PlayListId."; clearing sets them to "" and 0.
        PreferenceHelper.savePreferenceString(PreferenceManager.getDefaultSharedPreferences(feed.activity), "PlayList." + HashUtils.md5(playlistName), "");
        PreferenceHelper.savePreferenceLong(PreferenceManager.getDefaultSharedPreferences(feed.activity), "PlayListId." + HashUtils.md5(playlistName), 0L);
        AppConstants.sendRefreshBroadcast(feed.activity, true, -1, "", "");
        if (showProgress) {
            progressBar.setVisibility(View.GONE);
            likeButton.setVisibility(View.VISIBLE);
            // The gray image is set as the button background, while other callbacks set the like
            // icon as the image resource.
            likeButton.setBackgroundResource(R.drawable.ic_like_gray);
        }
    }
}
