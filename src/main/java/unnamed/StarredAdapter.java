/*
 * Backs a list of starred apps with a single row layout, with each row driven by a
 * StarredViewHolder. Rows are recycled, and a holder is made only when a view has no tag.
 * createCallback gives each row a StarredCallback that can drop the row after a favorite request.
 * starredStore and callback are public and set from outside.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;

import java.util.ArrayList;

public class StarredAdapter extends BaseAdapter {

	public Activity activity;
	ArrayList<App> apps;
	ThumbLoader imageCache;
	public ListView listView;
	public AppPersistenceManager starredStore; 
	private Handler handler = new Handler();
	public String filter = null;
	public ResultCallback callback;
	
	public StarredAdapter(Activity activity, 
			ArrayList<App> apps, 
			ListView listViews) {
		
		this.activity = activity;
		this.listView = listViews;
		this.apps = apps;
		this.imageCache = new ThumbLoader(handler, 1024*4);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the apps' database ids.
		return apps.get(position).getDatabaseId();
	}

	public void removeApp(int postition) {
		// An index out of range throws from ArrayList.get; a null entry is left in place and the
		// list is not refreshed.
		App typeObject = apps.get(postition);
		
		if(typeObject != null) {
			apps.remove(postition);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		App typeObject = (App)getItem(position);
		
		if(convertView == null) {
			convertView =
					activity.getLayoutInflater().inflate(R.layout.starred_row,
							parent, false);
		}

		StarredViewHolder holder = (StarredViewHolder)convertView.getTag();

		// A holder is created for any view without one, new or recycled.
		if(holder == null) {
			holder = new StarredViewHolder(this, convertView);
			convertView.setTag(holder);
		}

		holder.bind(typeObject, position);
		
		return convertView;
		
	}
	
	final ResultCallback createCallback(int position) {
		// The callback keeps the row index given at bind time.
		return new StarredCallback(this, position);
	}
}
