package com.soldenor.android;

import android.view.View;

import unnamed.AppIntents;

/**
 * Opens the app's store page, then closes the menu.
 */
class GoToMarketClickListener implements View.OnClickListener {

	final MenuActivity activity;

	GoToMarketClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppIntents.openInMarket(activity, activity.packageName);
		activity.finish();
	}
}
