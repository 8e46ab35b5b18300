/*
 * Success listener for the unlike delete request: it marks playlists as changed, lowers the stored
 * playlist count by one and clears the stored name and id entries for this playlist, then sends a
 * refresh broadcast. The icon is turned gray and the spinner hidden only when updateButton is
 * true.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import com.soldenor.android.bestapps.R;

class UnlikeSuccessListener implements Response.Listener<Integer> {
    final BlenderViewHolder owner;
    final String packageName;
    final boolean updateButton;

    UnlikeSuccessListener(BlenderViewHolder owner, String packageName, boolean updateButton) {
        this.owner = owner;
        this.packageName = packageName;
        this.updateButton = updateButton;
    }

    @Override
    public void onResponse(Integer s) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.activity);
        PreferenceHelper.savePreferenceBoolean(prefs, "PLAYLIST_UPDATE", true);
        Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.unliked_search),
                Toast.LENGTH_SHORT).show();

        PreferenceHelper.addNumPlaylists(owner.activity, -1);
        // Both keys are built from the md5 of packageName, which LikeClickListener sets to the
        // category description; the name is cleared to "" and the id to 0.
        PreferenceHelper.savePreferenceString(PreferenceManager.getDefaultSharedPreferences(owner.activity),
                "PlayList." + HashUtils.md5(packageName), "");
        PreferenceHelper.savePreferenceLong(PreferenceManager.getDefaultSharedPreferences(owner.activity),
                "PlayListId." + HashUtils.md5(packageName), 0L);
        AppConstants.sendRefreshBroadcast(owner.activity, true, -1, "", "");

        if (updateButton) {
            owner.likeProgress.setVisibility(View.GONE);
            owner.likeIcon.setVisibility(View.VISIBLE);
            owner.likeIcon.setImageResource(R.drawable.ic_like_gray);
        }
    }
}
