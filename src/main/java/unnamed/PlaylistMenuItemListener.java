/*
 * Handles the three popup menu choices built by PlaylistViewHolder.showPopupMenu: open the
 * playlist, unfollow it, or toggle its notifications. Unfollow sends a Volley delete request in
 * the background and updates the adapter at once, without waiting for the reply; UnlikeCallback
 * handles success and DeleteErrorCallback handles failure. The notification toggle starts a
 * PlaylistNotificationTask and flips the local flag immediately.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.android.volley.Request.Priority;

import com.soldenor.android.bestapps.model.UserPlaylist;
import com.soldenor.android.bestapps.model.UserPlaylistWrapper;

import java.util.HashMap;

class PlaylistMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final PlaylistViewHolder holder;
    final UserPlaylist playlist;
    final int position;

    PlaylistMenuItemListener(PlaylistViewHolder playlistViewHolder, UserPlaylist item, int position) {
        this.holder = playlistViewHolder;
        this.playlist = item;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case PlaylistViewHolder.MENU_OPEN:
                holder.openPlaylist(playlist, "fetchplus_searchresults_searchclick_profile");
                break;
            case PlaylistViewHolder.MENU_UNLIKE:
                AnalyticsTracker.sendEvent(holder.owner.activity, "fetchplus_myplaylists_menu",
                        "Playlist Unfollow Clicked", playlist.description, 0L);
                // The same params map is used to build the logged URL and is handed to the
                // request.
                HashMap<String, String> params = RequestBuilder.buildParams(
                        holder.owner.activity,
                        "psId",
                        String.valueOf(playlist.playlistId),
                        "referrer",
                        "fetchplus_myplaylists_menu_unfollow");

                String tag = RequestBuilder.buildUrl(
                        holder.owner.activity, params, "/api/json/feed/deletePlaylist", false);
                Logger.debug("User Playlist Delete call %s", tag);

                // The request is kept on the holder so that its success listener can be attached
                // here before runInBackground queues it.
                holder.request = new AdIdIntegerRequest(holder.owner.activity,
                        RequestBuilder.buildUrl(holder.owner.activity, "/api/json/feed/deletePlaylist"),
                        holder.createErrorCallback(), params, Priority.NORMAL);
                holder.request.setListener(holder.createUnlikeCallback(playlist.description, holder.owner.listView));
                RequestManager.getInstance(holder.owner.activity).runInBackground((Runnable) holder.request);
                // The row is removed before the server replies, so the position captured at bind
                // time must still match the adapter's current items.
                holder.owner.removeItem(position);
                boolean likedAnySearch = holder.owner.screenName.equals("genome2activity");
                // When likedCount is below 1 on the genome2activity screen, the item at index 0 is
                // removed and a "No Searches Liked" placeholder wrapper is added in its place.
                if (holder.owner.likedCount < 1 & likedAnySearch) {
                    holder.owner.removeItem(0);
                    String noSearchString = "No Searches Liked";
                    UserPlaylistWrapper noSearchObject = new UserPlaylistWrapper(noSearchString);
                    holder.owner.addItem(noSearchObject);
                }
                // The adapter's callback receives code 0 and a new UserPlaylistPage built from the
                // items that remain.
                if (holder.owner.callback != null) {
                    UserPlaylistPage userCreatedPage = new UserPlaylistPage(null,
                            UserPlaylistWrapper.extractPlaylists(holder.owner.items));
                    holder.owner.callback.onResult(0, userCreatedPage);
                }
                break;
            case PlaylistViewHolder.MENU_NOTIFY:
                // The task gets the new state as "true" or "false", plus the id and name. The
                // local flag flips before the server answers, so the menu label changes on the
                // next open even if the update fails.
                if (playlist.notification == true) {
                    new PlaylistNotificationTask(holder.owner, holder.owner.activity, holder.menuIcon, holder.owner)
                            .execute(new String[]{"false", String.valueOf(playlist.playlistId), playlist.name});
                    playlist.notification = false;
                    AnalyticsTracker.sendEvent(holder.owner.activity, "fetchplus_myplaylists_menu",
                            "Notification On", playlist.description, 0L);

                } else {
                    new PlaylistNotificationTask(holder.owner, holder.owner.activity, holder.menuIcon, holder.owner)
                            .execute(new String[]{"true", String.valueOf(playlist.playlistId), playlist.name});
                    playlist.notification = true;
                    AnalyticsTracker.sendEvent(holder.owner.activity, "fetchplus_myplaylists_menu",
                            "Notification Off", playlist.description, 0L);
                }
                break;
            default:
                break;
        }

        // Returns false for every item, so the click is never reported as consumed.
        return false;
    }
}
