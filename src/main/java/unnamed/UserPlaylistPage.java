/*
 * Holds one page of playlists with a total count and optional title.
 */
package unnamed;

import com.soldenor.android.bestapps.model.UserPlaylist;

import java.util.List;

public class UserPlaylistPage {

	public List<UserPlaylist> playlists;
	public int totalCount;
	public String title;
	
	public UserPlaylistPage(String totalCount, List<UserPlaylist> playlists) {
		this(totalCount, null, playlists);
	}
	
	public UserPlaylistPage(String totalCount, String title, List<UserPlaylist> playlists) {
		this.playlists = playlists;
		
		// The total arrives as text: null gives -1, "25" gives 25, and non-numeric text throws
		// NumberFormatException from the constructor.
		if (totalCount != null) {
			this.totalCount = Integer.parseInt(totalCount);
		}
		else {
			this.totalCount = -1;
		}
		
		this.title = title;
	}
}
