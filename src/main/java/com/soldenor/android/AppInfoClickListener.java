package com.soldenor.android;

import android.view.View;

/**
 * Opens the system's settings page for the app, then closes the menu.
 */
class AppInfoClickListener implements View.OnClickListener {

	final MenuActivity activity;

	AppInfoClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openAppSettings();
		activity.finish();
	}
}
