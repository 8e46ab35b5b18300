package com.soldenor.android;

import android.view.View;

/**
 * Hides the app from the lists and widgets, then closes the menu.
 */
class HideClickListener implements View.OnClickListener {

	final MenuActivity activity;

	HideClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveVisibility(false);
		activity.finish();
	}
}
