/*
 * Opens the details screen for the row's app through the adapter's activity, with a profile
 * referrer tag.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.model.App;

class ProfileClickListener implements View.OnClickListener {

	final StarredViewHolder holder;
	final App app;
	
	ProfileClickListener(StarredViewHolder holder, App app) {
		this.holder = holder;
		this.app = app;
	}
	
	@Override
	public void onClick(View view) {
		
		AppIntents.openDetails(holder.adapter.activity, app, true, "fetchplus_detailpage_appclick_profile", "", null, null, false);
	}

}
