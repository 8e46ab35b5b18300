/*
 * Backs a list view with UserPlaylistWrapper items of mixed types and builds one kind of row for
 * each type. Playlist items get a PlaylistViewHolder, footer items a GenomeTypeViewHolder and
 * string items a plain text row. String rows are disabled. likedCount tracks how many playlist
 * items have gone through addItem minus those taken out by removeItem.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.UserPlaylistWrapper;

import java.util.ArrayList;

public class ProfileListAdapter extends BaseAdapter {

	public Activity activity;

  	Boolean expanded = false;
	int likedCount;

	ArrayList<UserPlaylistWrapper> items;
	ThumbLoader imageCache;
	public ListView listView;

	private Handler handler = new Handler();
	public ResultCallback callback;
	public String filterName = null;
	public String screenName = "";

	public ProfileListAdapter(Activity activity, 
			ArrayList<UserPlaylistWrapper> aItems, 
			ListView listViews,
			String screenName) {
		
		this.activity = activity;
		this.listView = listViews;
		imageCache = new ThumbLoader(handler, 1024 * 4);
		this.items = aItems;
		this.screenName = screenName;
		
		this.likedCount = 0;
		
	}

	@Override
	public int getViewTypeCount() {
		// Android requires each value from getItemViewType to lie between 0 and this count minus
		// one, so on the "GamesBlenderActivity" screen every item's type must be 0.
		return screenName.equals("GamesBlenderActivity") ? 1 : 4;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getType();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	public void addItem(UserPlaylistWrapper item) {
		
		// Only playlist items change likedCount. A null item is still added. No
		// notifyDataSetChanged call happens here, so callers must refresh the list themselves.
		if(item != null && item.getType() == UserPlaylistWrapper.TYPE_PLAYLIST)
			this.likedCount++;
		
		items.add(item);
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}

	public void removeItem(int postition) {
		// The item is read before removal so the count can be lowered for playlists; an index out
		// of range throws from ArrayList.get.
		UserPlaylistWrapper typeObject = items.get(postition);
		
		if(typeObject != null && typeObject.getType() == UserPlaylistWrapper.TYPE_PLAYLIST)
			likedCount--;
		items.remove(postition);
		notifyDataSetChanged();
	}
	
	@Override
	public boolean isEnabled(int position) {
		// no type string is clickable
		return getItemViewType(position) != UserPlaylistWrapper.TYPE_STRING;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		UserPlaylistWrapper typeObject = (UserPlaylistWrapper)getItem(position);
		int type = typeObject.getType();
		
		// Playlist, footer and string types build a view. Any other type returns convertView
		// unchanged.
		if(type == UserPlaylistWrapper.TYPE_PLAYLIST) {
			
			PlaylistViewHolder holder;
			
			// A recycled convertView always comes from a row of the same view type, so its tag is
			// a PlaylistViewHolder.
			if(convertView == null) {
				convertView =
						activity.getLayoutInflater().inflate(R.layout.profile_liked_search_row,
								parent, false);
				holder = new PlaylistViewHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				holder = (PlaylistViewHolder)convertView.getTag();
			}
			
			holder.bind(typeObject.getPlaylist(), position);
		}
		
		if(type == UserPlaylistWrapper.TYPE_FOOTER) {
			
			GenomeTypeViewHolder holder;
			
			if(convertView == null) {
				convertView =
						activity.getLayoutInflater().inflate(R.layout.template_list_row,
								parent, false);
				holder = new GenomeTypeViewHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				holder = (GenomeTypeViewHolder)convertView.getTag();
			}
			
			holder.bind(typeObject.getGenome(), position);
			
		}
		
		if(type == UserPlaylistWrapper.TYPE_STRING) {
			
			// The root of simple_list_item_1 is a TextView, which makes the cast below valid.
			if(convertView == null) {
				convertView =
						activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1,
								parent, false);
			}
			
			((TextView)convertView).setText(typeObject.getValue());
		}
		
		return convertView;
		
	}

	public ArrayList<UserPlaylistWrapper> getItems() {
		return items;
	}

	public void setItems(ArrayList<UserPlaylistWrapper> items) {
		// Swapping the list leaves likedCount at its old value and does not notify the list.
		this.items = items;
	}

	
}
