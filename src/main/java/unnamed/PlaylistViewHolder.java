/*
 * Binds one UserPlaylist to a row of ProfileListAdapter and sets up the row's interactions. A row
 * click opens the playlist; a long press or the menu button opens a popup whose choices
 * PlaylistMenuItemListener handles. bind also caches the playlist id in shared preferences under a
 * key built from the MD5 of the description, which UnlikeCallback resets to 0 after an unfollow.
 * The holder keeps the latest delete request so the menu listener can attach a success listener to
 * it.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.Response;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.BlenderSearch;
import com.soldenor.android.bestapps.model.UserPlaylist;
import com.facebook.drawee.view.SimpleDraweeView;

class PlaylistViewHolder {
    // Popup menu item ids
    static final int MENU_OPEN = 1;
    static final int MENU_UNLIKE = 2;
    static final int MENU_NOTIFY = 3;

    ImageView menuIcon;
    SimpleDraweeView iconView;
    TextView titleText;
    TextView descriptionText;
    ImageButton menuButton;
    final ProfileListAdapter owner;
    View rowView;

    PlaylistViewHolder(ProfileListAdapter profileListAdapter, View rowView) {
        this.owner = profileListAdapter;
        this.rowView = rowView;
        this.iconView = (SimpleDraweeView) this.rowView.findViewById(R.id.playlist_icon);
        this.titleText = (TextView) this.rowView.findViewById(R.id.menu_row_title);
        this.descriptionText = (TextView) this.rowView.findViewById(R.id.sliding_row_description);
        this.menuButton = (ImageButton) this.rowView.findViewById(R.id.menu_button);
    }

    public void bind(final UserPlaylist item, int position) {
        // With a null or empty icon URL the drawee view is left unchanged.
        if (item != null && item.iconUrl != null && !"".equals(item.iconUrl)) {
            Resources res = owner.activity.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            float dpi = dm.density;
            // The icon width is 60 dp in pixels, truncated; density 2.0 gives 120 and density 1.33
            // gives 79.
            int size = (int) (60 * dpi);
            String iconUrl = UrlUtils.buildImageWidthUrl(item.iconUrl, size);
            iconView.setImageURI(Uri.parse(iconUrl));
        }
        titleText.setText(item != null ? item.name : null);
        descriptionText.setText(item != null ? item.description : null);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.activity);
        // The key is "PlayListId." followed by the MD5 of the description, and it must match the
        // key UnlikeCallback clears.
        PreferenceHelper.savePreferenceLong(prefs,
                "PlayListId." + HashUtils.md5(item != null ? item.description : null),
                item != null ? item.playlistId : null);
        // Listeners are replaced on every bind, so a reused row view acts on its current item and
        // position.
        menuButton.setOnClickListener(createClickListener(item, position, menuButton));
        rowView.setOnClickListener(new PlaylistRowClickListener(this, item));
        rowView.setOnLongClickListener(createLongClickListener(item, position, rowView));
    }

    private View.OnLongClickListener createLongClickListener(final UserPlaylist item,
                                                             final int position, final View view) {
        return new PlaylistLongClickListener(this, item, position, view);
    }

    private View.OnClickListener createClickListener(final UserPlaylist item, final int position,
                                                     final View view) {
        return new PlaylistMenuClickListener(this, item, position, view);
    }

    final void showPopupMenu(final UserPlaylist playlist, final int position, final View view) {
        // A new menu is built on each call, so the notification label reflects
        // playlist.notification at that moment.
        PopupMenu popup = new PopupMenu(owner.activity, view);
        popup.getMenu().add(Menu.NONE, MENU_OPEN, Menu.NONE, R.string.open);
        popup.getMenu().add(Menu.NONE, MENU_UNLIKE, Menu.NONE, R.string.like_unlike);
        popup.getMenu().add(Menu.NONE, MENU_NOTIFY, Menu.NONE,
                playlist.notification ? R.string.notifications_off : R.string.notifications_on);

        popup.setOnMenuItemClickListener(createMenuItemListener(playlist, position));

        popup.show();
    }

    private PopupMenu.OnMenuItemClickListener createMenuItemListener(final UserPlaylist playlist,
                                                                     final int position) {
        return new PlaylistMenuItemListener(this, playlist, position);
    }

    void openPlaylist(final UserPlaylist playlist, String referFrom) {
        // Builds a saved-search BlenderSearch from the playlist's sourceId and name, logs the
        // click under the given referrer, then opens it.
        BlenderSearch blenderSearch = BlenderSearch.forSavedSearch(playlist.sourceId, playlist.name, playlist.name);
        AnalyticsTracker.sendEvent(owner.activity, referFrom, "Playlist Click Trait",
                playlist.name, 0L);
        AppIntents.openBlender(owner.activity, referFrom, blenderSearch);
    }

    public Response.Listener<Integer> createUnlikeCallback(String searchItem, ListView mainListView) {
        return new UnlikeCallback(this, searchItem, mainListView);
    }

    public Response.ErrorListener createErrorCallback() {
        return new DeleteErrorCallback(this);
    }

    /**
     * Set by PlaylistMenuItemListener on each unfollow and overwritten by the next one.
     */
    AdIdIntegerRequest request;

}
