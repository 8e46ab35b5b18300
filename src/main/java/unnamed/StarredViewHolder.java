/*
 * Holds the views of one starred row, found once, and rebinds them for each app shown. bind fills
 * in the text, rating and icon, resets the star and progress state, and attaches new listeners.
 * The star area toggles the favorite, the whole row opens details and the menu button opens a
 * popup. showMenu adds items with ids 0 to 2, which StarredMenuItemClickListener matches by id.
 */
package unnamed;

import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;
import com.facebook.drawee.view.SimpleDraweeView;

class StarredViewHolder {

	View view;
	TextView title;
	SimpleDraweeView icon;
	TextView description;
	RatingBar rating;
	TextView ratingCount;
	ImageView starred;
	ImageButton menuButton;
	RelativeLayout container;
	ProgressBar progress;
	final StarredAdapter adapter;

	StarredViewHolder(StarredAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
		this.title = (TextView)view.findViewById(R.id.menu_row_title);

		this.icon = (SimpleDraweeView)view.findViewById(R.id.playlist_icon);
		// description
		this.description = (TextView)view.findViewById(R.id.sliding_row_description);

		this.rating = (RatingBar)view.findViewById(R.id.row_rating);
		this.ratingCount = (TextView)view.findViewById(R.id.row_num_ratings);
		this.menuButton = (ImageButton)view.findViewById(R.id.menu_button);
		this.container = (RelativeLayout)view.findViewById(R.id.star_container);
		this.progress = (ProgressBar)view.findViewById(R.id.starred_progress);
		this.starred = (ImageView)view.findViewById(R.id.starred);
	}
	
	public void bind(App app, int position) {
		
		String name = app.getTitle();
		
		// Apps the store reports as top apps are marked favorite "Y" in the store during bind;
		// skipped when no store is set.
		if(adapter.starredStore != null && adapter.starredStore.isTopApp(app.packageName)) {
			adapter.starredStore.setFavorite(app.packageName, "Y");
		}
		
		title.setText(name);
		description.setText(app.creator);
		
		rating.setVisibility(View.VISIBLE);
		rating.setRating((float)app.rating);
		ratingCount.setVisibility(View.VISIBLE);
		// The rating count text shows the app's size field.
		ratingCount.setText(app.size);
		
		// The star is shown and the spinner hidden on every bind, which undoes
		// FavoriteClickListener2's swap on a recycled row.
		starred.setVisibility(View.VISIBLE);

		progress.setVisibility(View.GONE);
		// Every listed app is treated as starred, so the first tap on its star sends a remove
		// request.
		app.starred = true;
		// New listeners on each bind capture this row's current app and position.
		container.setOnClickListener(new FavoriteClickListener2(this, app, position));
		icon.setImageURI(Uri.parse(app.iconUrl));
		view.setOnClickListener(new ProfileClickListener(this, app));

		// menu  button
		
		menuButton.setOnClickListener(createMenuListener(app, menuButton));
		
		
	}

	private View.OnClickListener createMenuListener(App app, View anchor) {
		return new StarredMenuClickListener(this, app, anchor);
	}
	
	final void showMenu(App app, View v) {
		PopupMenu menu = new PopupMenu(adapter.activity, v);
		
		// These ids must stay in line with the cases in StarredMenuItemClickListener.
		menu.getMenu().add(Menu.NONE, 0, 0, R.string.menu_item_myapps_similar);
		menu.getMenu().add(Menu.NONE, 1, 0, R.string.menu_item_myapps_rate);
		// The store item, id 2, is added only when the app has a subtitle.
		if(app.hasSubtitle())
			menu.getMenu().add(Menu.NONE, 2, 0, R.string.menu_item_myapps_market);
		
		menu.setOnMenuItemClickListener(createMenuItemListener(app));
		
		menu.show();
	}
	
	private PopupMenu.OnMenuItemClickListener createMenuItemListener(App app) {
		return new StarredMenuItemClickListener(this, app);
	}
}
