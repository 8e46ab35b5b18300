/*
 * Shows a title-less popup of actions for one app, identified by the "app.title" and
 * "app.packageName" extras of the launching intent. onCreate copies both extras into fields and
 * then gives each button a listener built with this activity. The package-private saveVisibility,
 * openAppSettings and shareApp all act on those stored fields. Screen tracking starts in onStart
 * and stops in onStop.
 */
package com.soldenor.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import unnamed.AnalyticsTracker;
import unnamed.AppDatabaseHelper;
import unnamed.AppPersistenceManager;
import unnamed.DeviceSupport;
import com.soldenor.android.bestapps.widget.WidgetConfigure;

import java.net.URLEncoder;
import java.util.List;

public class MenuActivity extends Activity {

	/**
	 * Set in onCreate from the "app.title" extra, and null when that extra is absent; shown as the
	 * dialog title and used as the share subject.
	 */
	String appTitle;
	/**
	 * Read by saveVisibility, openAppSettings and shareApp. When this is null or blank, onCreate
	 * returns before wiring any button.
	 */
	String packageName;
	
    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.startActivityTracking(this);
        AnalyticsTracker.sendScreen(this, "fetchplus_menuactivity_view");
    }

    @Override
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
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can't be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_widget_popup);
        
        appTitle = this.getIntent().getStringExtra("app.title");
        packageName = this.getIntent().getStringExtra("app.packageName");
        // A null or whitespace-only package stops setup here. The layout is still shown, but the
        // title stays unset and no button gets a listener.
        if (packageName == null || "".equals(packageName.trim()))
        	return;
        
        TextView title = (TextView) this.findViewById(R.id.dialog_title);
        title.setText(appTitle);

        Button shareButton = (Button) this.findViewById(R.id.dialog_share);
        shareButton.setOnClickListener(new ShareClickListener(this));
        
        Button uninstallButton = (Button) this.findViewById(R.id.dialog_uninstall);
        uninstallButton.setOnClickListener(new UninstallClickListener(this));
        
        Button aboutButton = (Button) this.findViewById(R.id.dialog_about);
        aboutButton.setOnClickListener(new AboutClickListener(this));
        
        Button gotoMarketButton = (Button) this.findViewById(R.id.dialog_gotomarket);
        gotoMarketButton.setOnClickListener(new GoToMarketClickListener(this));
        
        Button aInfoButton = (Button) this.findViewById(R.id.dialog_applicationinfo);
        aInfoButton.setOnClickListener(new AppInfoClickListener(this));
        
        Button hideButton = (Button) this.findViewById(R.id.dialog_hide);
        hideButton.setOnClickListener(new HideClickListener(this));
        
        Button continueButton = (Button) this.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(createContinueListener());
    }

	@Override
	public void onBackPressed() {
		finish();
	}

	private View.OnClickListener createContinueListener() {
		return new ContinueClickListener(this);
	}
    
	/**
	 * Stores "Y" or "N" as the visibility flag for packageName, then refreshes the latest-apps
	 * widgets so they reflect the change. closeDatabase runs in finally whether the update or the
	 * widget refresh throws.
	 */
	final void saveVisibility(boolean isVisible) {
		SQLiteDatabase db = null;
		try {
			db = AppDatabaseHelper.openDatabase(this);
			AppPersistenceManager appRepository = AppPersistenceManager.getInstance(db);
			appRepository.updateVisibility(packageName, isVisible ? "Y" : "N");
			WidgetConfigure.updateLatestAppsWidgets(MenuActivity.this);
		}
		finally {
			AppDatabaseHelper.closeDatabase(db);
		}
	}
    
	final void openAppSettings() {
		Intent intent = new Intent();
		
		final int apiVersion = DeviceSupport.getInstance().getSdkVersion();
		// Gingerbread (API 9) and later have a dedicated app details settings action
		if (apiVersion >= 9) {
		    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		    intent.setData(Uri.fromParts("package", packageName, null));
		} else {
			// Before API 9 the installed-app screen reads the package from an extra whose key
			// depends on the release: "pkg" on API 8, the long key otherwise. Both puts run, so on
			// API 7 and below the same key is simply written twice.
			String appPkgName = apiVersion == 8 ? "pkg" : "com.android.settings.ApplicationPkgName";

			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
			intent.putExtra(appPkgName, packageName);
		}
		
		// The activity starts only if something resolves the intent, so a device without this
		// settings screen does nothing instead of throwing ActivityNotFoundException.
		List<ResolveInfo> appInfo = getPackageManager().queryIntentActivities(intent, 0);
		if (appInfo.size() > 0)
		    startActivity(intent);
	}
	
	public void shareApp() {
		StringBuilder messageTxt = new StringBuilder();
		
		// The title is form-encoded for the query string, so "My App" becomes "My+App". The
		// package name is appended as is.
		String encodedAppTitle = URLEncoder.encode(appTitle);
		messageTxt.append("http://www.appshare.example/p/app?")
				.append("pname=").append(packageName)
				.append("&title=").append(encodedAppTitle)
				.append("\n\n");
		
		messageTxt.append("\n\nFound with 'Fetch' from my android.");
		
		Intent msg = new Intent(Intent.ACTION_SEND);
		msg.setType("text/plain");
		msg.putExtra(Intent.EXTRA_SUBJECT, appTitle);
		msg.putExtra(Intent.EXTRA_TEXT, messageTxt.toString());
		startActivity(Intent.createChooser(msg, "Select email application"));
	}

}
