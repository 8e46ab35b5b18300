package com.soldenor.android;

import android.view.View;

import unnamed.AppIntents;

/**
 * Asks the system to uninstall the app, then closes the menu.
 */
class UninstallClickListener implements View.OnClickListener {

	final MenuActivity activity;

	UninstallClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppIntents.uninstallApp(activity, activity.packageName, null, null);
		activity.finish();
	}
}
