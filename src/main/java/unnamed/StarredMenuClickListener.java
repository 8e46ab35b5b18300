/*
 * Logs an analytics event with the app's title when a starred row's menu button is tapped, then
 * has the row holder show its popup menu at the stored anchor.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.model.App;

class StarredMenuClickListener implements View.OnClickListener {

	final StarredViewHolder holder;
	final App app;
	final View anchor;
	
	StarredMenuClickListener(StarredViewHolder holder, App app, View anchor) {
		this.holder = holder;
		this.app = app;
		this.anchor = anchor;
	}
	
	@Override
	public void onClick(View v) {
		
		AnalyticsTracker.sendEvent(holder.adapter.activity, "fetchplus_mystarred", "Starred Menu Clicked", 
				app.getTitle(), 0L);
		
		holder.showMenu(app, anchor);
	}
}
