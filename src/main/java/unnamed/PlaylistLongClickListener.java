/*
 * Long-press handler for a playlist row. It logs an analytics event with the playlist description,
 * then opens the same popup menu as the menu button, anchored on the view captured at bind time.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.model.UserPlaylist;

class PlaylistLongClickListener implements View.OnLongClickListener {
    final PlaylistViewHolder holder;
    final UserPlaylist playlist;
    final int position;
    final View view;

    PlaylistLongClickListener(PlaylistViewHolder playlistViewHolder, UserPlaylist item,
                              int position, View view) {
        this.holder = playlistViewHolder;
        this.playlist = item;
        this.position = position;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        AnalyticsTracker.sendEvent(holder.owner.activity, "fetchplus_myplaylists",
                "Playlist Unfollow LongClick", playlist.description, 0L);
        holder.showPopupMenu(playlist, position, view);
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }
}
