/*
 * Builds a bare App from the menu activity's title and package name and passes it to
 * AppIntents.openDetails when the view is clicked.
 */
package com.soldenor.android;

import android.view.View;

import com.soldenor.android.bestapps.model.App;

import unnamed.AppIntents;

/**
 * Opens the app's details page, then closes the menu.
 */
class AboutClickListener implements View.OnClickListener {

	final MenuActivity activity;

	AboutClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		App app = new App();
		app.title = activity.appTitle;
		app.packageName = activity.packageName;
		AppIntents.openDetails(activity, app, false, "fetchplus_detailpage_appclick_menuactivity", null, null, null, true);
	}
}
