/*
 * Click handler for a row's menu button. It logs an analytics event and shows the playlist popup
 * menu anchored on the view captured at bind time, not on the view passed to onClick.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.model.UserPlaylist;

class PlaylistMenuClickListener implements View.OnClickListener {
    final PlaylistViewHolder holder;
    final UserPlaylist playlist;
    final int position;
    final View view;

    PlaylistMenuClickListener(PlaylistViewHolder playlistViewHolder, UserPlaylist item,
                              int position, View view) {
        this.holder = playlistViewHolder;
        this.playlist = item;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendEvent(holder.owner.activity, "fetchplus_myplaylists",
                "Playlist Menu Clicked", playlist.description, 0L);
        holder.showPopupMenu(playlist, position, view);
    }
}
