package com.soldenor.android;

import android.view.View;

/**
 * Shares a link to the app, then closes the menu.
 */
class ShareClickListener implements View.OnClickListener {

	final MenuActivity activity;

	ShareClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareApp();
		activity.finish();
	}
}
