/*
 * Handles popup choices for a starred app using the item ids set by StarredViewHolder.showMenu. Id
 * 0 opens a search for similar apps, 1 opens the details screen and 2 sends the app to install
 * through the store. Any other id does nothing.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.BlenderSearch;

class StarredMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

	final StarredViewHolder holder;
	final App app;
	
	StarredMenuItemClickListener(StarredViewHolder holder, App app) {
		this.holder = holder;
		this.app = app;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		
		switch(item.getItemId()) {
			case 0: {
				 // similar
				BlenderSearch search = BlenderSearch.forApp(app);
				
				AppIntents.openBlender(holder.adapter.activity, "fetchplus_searchresults_searchclick_profile_similar", search);
			
				break;
			} case 1: {
				// rate
				AppIntents.openDetails(holder.adapter.activity, app, true, "fetchplus_detailpage_menuclick_profile", "", null, null, false);
				break;
			} case 2: {
				// google play
				AppIntents.installApp(holder.adapter.activity, app, "fetchplus_marketclick_menuclick_profile_gotoplaystore",
						null);
				break;
			} default:
				break;
		
		}
		// Returning false reports the click as unhandled to PopupMenu.
		return false;
	}

}
