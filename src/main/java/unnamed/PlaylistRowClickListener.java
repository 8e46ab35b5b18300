/*
 * Opens the tapped row's playlist through PlaylistViewHolder.openPlaylist. The same referrer is
 * passed whether or not the adapter has a filter name set.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.model.UserPlaylist;

class PlaylistRowClickListener implements View.OnClickListener {
    final PlaylistViewHolder holder;
    final UserPlaylist playlist;

    PlaylistRowClickListener(PlaylistViewHolder playlistViewHolder, UserPlaylist item) {
        this.holder = playlistViewHolder;
        this.playlist = item;
    }

    @Override
    public void onClick(View v) {
        if (holder.owner.filterName == null) {
            holder.openPlaylist(playlist, "fetchplus_searchresults_searchclick_profile");
        } else {
            holder.openPlaylist(playlist, "fetchplus_searchresults_searchclick_profile");
        }
    }
}
