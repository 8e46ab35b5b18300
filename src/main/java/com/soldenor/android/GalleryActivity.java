/*
 * Shows an app's screenshots in a swipeable pager that opens at the page named by the launching
 * intent. onCreate builds a thumbnail loader tied to a Handler, gives it and the intent's app to a
 * screenshot adapter, and selects the requested page. If any step of the pager setup throws, a
 * toast is shown and the activity closes. Analytics tracking runs from onStart to onStop.
 */
package com.soldenor.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;

import unnamed.AnalyticsTracker;
import unnamed.DeviceSupport;
import unnamed.ScreenshotAdapter;
import unnamed.ThumbLoader;

public class GalleryActivity extends Activity {
	private ThumbLoader imageCache;
	private SharedPreferences prefs;
	Handler handler;
	float density;
	int thumbnailSize;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		density = getResources().getDisplayMetrics().density;
		thumbnailSize = DeviceSupport.getInstance().getLargeScreenFlag(getResources());
		// Handler() binds to the looper of the thread that creates it, which is the main thread
		// here, so the loader's posts land on the UI thread.
		handler = new Handler();
		// The handler must exist before this line because the loader is built with it.
		imageCache = new ThumbLoader(handler, 32 * 1024);
		// Zero-based page index handed to setCurrentItem below, so 2 opens the third screenshot.
		int index = (Integer)getIntent().getSerializableExtra("Position");
		try {

			ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
			pager.setAdapter(new ScreenshotAdapter(this, imageCache,
					(App) getIntent().getParcelableExtra("app"), false, false, false));
			pager.setCurrentItem(index);
		} catch (Exception e) {
			// Any exception during pager setup ends up here, and finish() closes the activity
			// since there is nothing to show.
			Toast.makeText(GalleryActivity.this, getString(R.string.gallery_no_img), Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	public void onStart() {
		super.onStart();
		AnalyticsTracker.startActivityTracking(this);
		AnalyticsTracker.sendScreen(this, "fetchplus_details_gallery_view");
	}
	
	public void onStop() {
		super.onStop();
		AnalyticsTracker.stopActivityTracking(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onSearchRequested() {
		// The search key opens SearchActivity instead of the default search UI; returning true
		// marks the request as handled.
		startActivity(new Intent(this, SearchActivity.class));
		return true;
	}
}
