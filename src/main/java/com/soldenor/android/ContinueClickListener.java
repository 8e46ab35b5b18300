package com.soldenor.android;

import android.view.View;

import unnamed.AppIntents;

/**
 * Continues to the app itself: launches it and closes the menu.
 */
class ContinueClickListener implements View.OnClickListener {

	final MenuActivity activity;

	ContinueClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppIntents.launchApp(activity, activity.packageName, null);
		activity.finish();
	}
}
