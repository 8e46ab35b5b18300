/*
 * Receives a page of the user's playlists for ProfileFragment, stores it, and redraws only when
 * the "likes" tab is selected. A null result shows the error text instead, and the progress view
 * is hidden in both cases.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

class LikesCallback implements ResultCallback {

    final ProfileFragment owner;

    LikesCallback(ProfileFragment owner) {
        this.owner = owner;
    }

	@Override
	public void onResult(int code, Object result) {
		if (result != null) {
			UserPlaylistPage page = (UserPlaylistPage)result;
			// -1 marks an unknown total, so the previously stored count is kept.
			if (page.totalCount != -1){
				owner.totalPlaylists = page.totalCount;
			}
			owner.playlists = (ArrayList)page.playlists;
			if ("likes".equalsIgnoreCase(ProfileFragment.selectedTab)) {
				owner.showPlaylists();
			}
			if (owner.errorText != null){
				owner.errorText.setVisibility(View.GONE);
			}
		} else {
			if (owner.errorText != null){
				owner.errorText.setVisibility(View.VISIBLE);
			}
		}
		if (owner.listProgress != null){
			owner.listProgress.setVisibility(View.GONE);
		}
	}
}
