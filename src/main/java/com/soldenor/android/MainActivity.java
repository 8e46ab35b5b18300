/*
 * Hosts the app's navigation drawer and its fragments and runs the first-launch and feed
 * bootstrap. onCreate sets up the toolbar and drawer, opens the database-backed feed cache,
 * schedules alarms and the tutorial on first run, registers broadcast receivers and calls
 * loadFeed. loadFeed either posts a feed request, whose callback leads back into onFeedResult, or
 * calls onFeedResult directly. onFeedResult starts the app migration task and, if a preference
 * flag asks for it, uploads installed package names through sendAppsToServer. onResume handles
 * notification extras and flags kept in SharedPreferences, and onBackPressed returns to the home
 * fragment before leaving.
 */
package com.soldenor.android;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.soldenor.android.bestapps.Alarm;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.fragments.NavigationDrawerFragment;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.GenomeTrait;
import com.soldenor.android.bestapps.model.RecoResult;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AnalyticsTracker;
import unnamed.AppDatabaseHelper;
import unnamed.AppIntents;
import unnamed.AppMigrationTask;
import unnamed.AppPersistenceManager;
import unnamed.AppsFinderFragment;
import unnamed.AppsFinderFragment2;
import unnamed.AppsSendErrorCallback;
import unnamed.BestAppsApi;
import unnamed.DeviceSupport;
import unnamed.DialogUtils;
import com.android.volley.Response;
import unnamed.FacebookLoginListener;
import unnamed.FirstFeedCallback;
import unnamed.GcmNotificationReceiver;
import unnamed.GenomeProfileErrorCallback;
import unnamed.GooglePlusListener;
import unnamed.HelpFragment;
import unnamed.HomeFeedFragment;
import unnamed.HomeRecoResultCallback;
import unnamed.ItemsAddedReceiver;
import unnamed.Logger;
import unnamed.MyVendorFragment;
import unnamed.MyAppsFragment;
import unnamed.PackageRemovedReceiver;
import unnamed.PreferenceHelper;
import com.android.volley.Request.Priority;
import unnamed.ProfileFragment;
import unnamed.RecoPostRequest;
import unnamed.RecommendationRequest;
import unnamed.RequestBuilder;
import unnamed.RequestManager;
import unnamed.ResourceStrings;
import unnamed.ResultCallback;
import unnamed.SearchMenuItemClickListener;
import unnamed.SettingsHelper;
import unnamed.StarredChangedReceiver;
import unnamed.UserTraitProfileCallback;

public class MainActivity extends ActionBarActivity implements
		FacebookLoginListener, GooglePlusListener {

	/**
	 * Static and volatile, so one value is shared by every instance and visible across threads.
	 */
	public volatile static long lastSyncTime = 0;
	public volatile static int syncCount = 0;
	public String userAgent;
	/**
	 * For the top toolbar items
	 */
	Toolbar toolbar;
	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment navigationDrawer;

	/**
	 * Used to store the last screen title. For use in
	 * {@link #updateActionBar()}.
	 */
	private CharSequence title;
	private SharedPreferences prefs;

	public String pushNotification;
	public HomeFeedFragment homeFragment;
	public MyAppsFragment myAppsFragment;
	/**
	 * Requests and tasks are kept in fields so they stay reachable after the methods that started
	 * them return.
	 */
	RecoPostRequest feedRequest;
	RecommendationRequest saveAppsRequest;
	AppMigrationTask feedTask;
	PackageManager packageManager;
	public AppPersistenceManager feedCache;
	private SQLiteDatabase database;
	ProfileFragment profileFragment;
	/**
	 * Set in onCreate when the tutorial is opened, and consumed once in onResume to send the
	 * tutorial screen event.
	 */
	boolean showTutorial = false;
	/**
	 * Registered in onStart and unregistered in onStop, so it only receives broadcasts while the
	 * activity is visible.
	 */
	private PackageRemovedReceiver myAppsReceiver = new PackageRemovedReceiver(
			this);

	/**
	 * Public and mutable so that collaborating classes can fill it.
	 */
	public ArrayList<GenomeTrait> genomeTraits = new ArrayList<GenomeTrait>();

	public boolean addStuff = false;
	/**
	 * -1 means no tab was requested; onCreate overrides the drawer's selected position only for
	 * values of 0 or more.
	 */
	public int initialTab = -1;
	/**
	 * Holds the analytics key of the notification that launched the activity, and onBackPressed
	 * reuses it for back-button event names.
	 */
	String notificationKey;
	String notificationClass = "";
	boolean ratePromptShown = false;
	String videoId = "BtgVUZD6mcM";

	/**
	 * These three receivers are registered in onCreate and unregistered in onDestroy, matching the
	 * activity's whole lifetime.
	 */
	private final BroadcastReceiver refreshReceiver = new ItemsAddedReceiver(
			this);
	private final BroadcastReceiver starredReceiver = new StarredChangedReceiver(
			this);
	private final BroadcastReceiver notificationReceiver = new GcmNotificationReceiver(
			this);

	@Override
	public void onStart() {

		final FetchGlobal fetchApplication = (FetchGlobal) getApplicationContext();
		IntentFilter myPackageReceiver = new IntentFilter();

		// Only broadcasts carrying this custom action reach myAppsReceiver.
		myPackageReceiver.addAction("appstation-myapps");

		super.onStart();
		AnalyticsTracker.startActivityTracking(this);
		registerReceiver(myAppsReceiver, myPackageReceiver);
	}

	public void onStop() {
		super.onStop();
		AnalyticsTracker.stopActivityTracking(this);
		unregisterReceiver(myAppsReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);

		Bundle b = getIntent().getExtras();

		// The user agent is cached globally before any request is built below.
		FetchGlobal.cachedString = getUserAgent(this);

		ResourceStrings.initAppNames(this);

		if (b != null) {
			pushNotification = b.getString("PUSH_NOTIFICATION");
			notificationKey = b.getString("notification_sent_key");
			String label = b.getString("notification_label");
			notificationClass = b.getString("notificationClass");
			addStuff = b.getBoolean("definitelyAddStuff");
			// getInt returns 0 when "tab" is missing, so an intent with extras but no tab leaves
			// initialTab at 0, which selects the first drawer item; without any extras it stays
			// -1.
			initialTab = b.getInt("tab");
			// Fired for every launch with extras, even when notificationKey is null.
			AnalyticsTracker.sendEvent(this, notificationKey,
					"Notification Clicked", label, 0L);
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		try {

			setSupportActionBar(toolbar);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		toolbar.getBackground().setAlpha(255);
		navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);

		// The drawer must be set up before its fragments are read out on the lines below.
		navigationDrawer.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

		if (initialTab >= 0)
			navigationDrawer.selectedPosition = initialTab;
		title = getTitle();

		profileFragment = navigationDrawer.getProfileFragment();
		homeFragment = navigationDrawer.getHomeFragment();
		myAppsFragment = navigationDrawer.getMyAppsFragment();
		database = AppDatabaseHelper.openDatabase(this);
		feedCache = AppPersistenceManager.getInstance(database);

		// feedCache is shared through getInstance, so this flag is seen by every holder of the
		// same instance.
		feedCache.topAppsAdded = true;

		packageManager = getPackageManager();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Both install counters still at zero mark a first launch, and the daily alarm is
		// scheduled only then.
		if (prefs.getInt("install.numberofdaysopened", 0) == 0
				&& prefs.getLong("install.lastopenappts", 0) == 0) {

			Alarm nAlarm = new Alarm();
			nAlarm.scheduleDailyAppsAlarm(this);

		}

		// Same first-launch test, but an upgraded install that happens to have empty counters does
		// not get the tutorial.
		if (prefs.getInt("install.numberofdaysopened", 0) == 0
				&& prefs.getLong("install.lastopenappts", 0) == 0
				&& !PreferenceHelper.hasAppBeenUpgraded(this, prefs, false)) {
			showTutorial = true;
			AppIntents.openTutorial(this, "fetchplus_feed");
		}

		SettingsHelper.applyPhoneLanguage(this, prefs);
		// Registering for Broadcasts
		registerReceiver(refreshReceiver, new IntentFilter("REFRESHFEED"));
		registerReceiver(starredReceiver, new IntentFilter("STARRED"));
		registerReceiver(notificationReceiver, new IntentFilter("NOTIFICATION"));

		// Written after the first-launch checks so they still see the old value; from the next
		// launch on, the timestamp is non-zero and both first-run branches are skipped.
		PreferenceHelper.savePreferenceLong(prefs, "install.lastopenappts",
				System.currentTimeMillis());

		BestAppsApi.migrateAppId(prefs);

		// Runs last because it relies on prefs and feedCache, which are assigned above.
		loadFeed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending work in the global helper is flushed before the receivers are released.
		FetchGlobal.appHelper.flush(true);

		unregisterReceiver(refreshReceiver);
		unregisterReceiver(notificationReceiver);
		unregisterReceiver(starredReceiver);
	}

	/**
	 * The WebView user agent string is read once and kept in preferences under "USER_AGENT"; later
	 * calls return the stored copy without creating a WebView.
	 */
	public static String getUserAgent(Context content) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(content);
		String ua = PreferenceHelper.getPreferenceString(prefs, "USER_AGENT",
				null);
		if (ua == null) {
			ua = new WebView(content).getSettings().getUserAgentString();
			PreferenceHelper.savePreferenceString(prefs, "USER_AGENT", ua);
		}
		return ua;
	}

	void loadFeed() {
		// Three outcomes: an uninitialized app posts a HIGH-priority feed request; an initialized
		// app with a pending app upload or an unfinished migration goes straight to
		// onFeedResult(null); otherwise nothing happens.
		if (!PreferenceHelper.getPreferenceBoolean(
				PreferenceManager.getDefaultSharedPreferences(this),
				"is_app_initialized", false)) {
			HashMap<String, String> params = RequestBuilder
					.mergeParams(RequestBuilder.buildParams(this),
							BestAppsApi.buildParams(this));

			// signedUrl is only logged; the request itself gets the unsigned URL and the params
			// map separately.
			String signedUrl = RequestBuilder.buildUrl(this, params,
					"/api/json/feed", false);

			Logger.debug("Init Feed Call %s", signedUrl);

			feedRequest = new RecoPostRequest(RequestBuilder.buildUrl(this,
					"/api/json/feed"), createFeedCallback(),
					createFeedErrorCallback(), null, params, this,
					Priority.HIGH);
			// The request is run through RequestManager's background runner, and its callbacks
			// come from the two factory methods below.
			RequestManager.getInstance(this).runInBackground((Runnable) feedRequest);
		} else if (PreferenceHelper
				.getPreferenceBoolean(PreferenceManager
						.getDefaultSharedPreferences(this), "SENDAPPSTOSERVER",
						false) || !AppPersistenceManager.isMigrationComplete(false, this)) {
			onFeedResult((RecoResult) null);
		}

	}

	public Response.Listener<RecoResult> createFeedCallback() {
		return new HomeRecoResultCallback(this);
	}

	public Response.ErrorListener createFeedErrorCallback() {
		return new GenomeProfileErrorCallback(this);
	}

	public void onFeedResult(RecoResult reco) {

		// Only a finished migration plus a loaded trait profile marks the feed as initialized. For
		// example, with the migration done but no profile, neither flag is written, and only the
		// SENDAPPSTOSERVER check below can still act.
		if (AppPersistenceManager
				.isMigrationComplete(false, this)
				&& PreferenceHelper
						.getPreferenceBoolean(
								prefs,
								"IS_USER_TRAIT_PROFILE_LOADED", false)) {
			PreferenceHelper.savePreferenceBoolean(prefs,
					"IS_FEED_INITIALIZED", true);

		} else {

			if (!AppPersistenceManager
					.isMigrationComplete(false, this)) {
				// The initialized flag is cleared while the migration runs so the feed is treated
				// as not ready.
				PreferenceHelper.savePreferenceBoolean(prefs,
						"IS_FEED_INITIALIZED", false);

				if (myAppsFragment != null) {
					if (myAppsFragment.progressBar != null)
						myAppsFragment.progressBar.setVisibility(View.VISIBLE);
				}
				// FirstFeedCallback wraps reco, which is null when loadFeed skipped the network
				// call.
				feedTask = new AppMigrationTask(this,
						createFeedTask(reco), null);
				// The task receives the shared cache and the context before it is started, because
				// it runs asynchronously.
				feedTask.appDb = feedCache;
				feedTask.context = this;
				DeviceSupport.getInstance().executeAsync(feedTask, new Void[0]);
			}
			// Read from the default preferences, the same store prefs points to.
			if (PreferenceHelper
					.getPreferenceBoolean(PreferenceManager
							.getDefaultSharedPreferences(this),
							"SENDAPPSTOSERVER", false)) {
				sendAppsToServer();
			}

		}

	}

	private ResultCallback createFeedTask(RecoResult r) {
		return new FirstFeedCallback(this, r);
	}

	public void sendAppsToServer() {
		// The package names come from the feed cache as one CSV string sent in the "pnames"
		// parameter.
		HashMap<String, String> params = RequestBuilder.buildParams(this,
				new String[] { "pnames", feedCache.getPackageNamesCsv(true) });

		// As in loadFeed, the signed URL is only logged; the true flag differs from the feed
		// call's false.
		String signedUrl = RequestBuilder.buildUrl(this, params,
				"/api/json/user/saveUserApps", true);

		Logger.debug("Apps to server Call %s", signedUrl);

		this.saveAppsRequest = new RecommendationRequest(
				RequestBuilder.buildUrl(this, "/api/json/user/saveUserApps"),
				createSaveAppsCallback(), createSaveAppsErrorCallback(), params,
				this, Priority.NORMAL);
		// Runs at NORMAL priority, below the HIGH-priority feed request. A success goes to
		// UserTraitProfileCallback and an error to AppsSendErrorCallback.
		RequestManager.getInstance(this).runInBackground((Runnable) saveAppsRequest);

	}

	public Response.Listener<RecoResult> createSaveAppsCallback() {
		return new UserTraitProfileCallback(this);
	}

	public Response.ErrorListener createSaveAppsErrorCallback() {
		return new AppsSendErrorCallback(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The toolbar background is reset to fully opaque on every resume.
		toolbar.getBackground().setAlpha(255);
		// One-shot: the flag is cleared so the tutorial screen event is sent only on the first
		// resume after onCreate opened the tutorial.
		if (showTutorial) {
			showTutorial = false;
			AnalyticsTracker.sendScreen(this,
					"fetchplus_home_view_tutorial");
		}

		final NotificationManager mgr = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are identified by drawable resource ids, so this cancels the one posted
		// under ic_like_gray.
		mgr.cancel(R.drawable.ic_like_gray);
		PreferenceHelper.savePreferenceString(prefs,
				"FIRST_HOUR_NOTIFICATION", "");

		if (this.getIntent()
				.getBooleanExtra("definitelyAddStuff", false)
				|| PreferenceManager.getDefaultSharedPreferences(this)
						.getString("FIRST_HOUR_NOTIFICATION", "")
						.equalsIgnoreCase("YES")) {
			// addStuff is reassigned from the intent extra, which defaults to false.
			addStuff = this.getIntent().getBooleanExtra("definitelyAddStuff",
					false);
		}

		// After the Extra has been handled, Dismiss it.
		if (this.getIntent().getStringExtra("notification_sent_key") == null) {
			notificationKey = null;
		} else {
			this.getIntent().removeExtra("notification_sent_key");
		}

		// Either a push message in the launch extras or a stored "YES" (any case) in
		// GCM_NOTIFICATION reloads the home feed. Both markers are cleared afterwards so the next
		// resume does not reload again.
		if ((pushNotification != null && pushNotification.length() > 0)
				|| PreferenceManager.getDefaultSharedPreferences(this)
						.getString("GCM_NOTIFICATION", "").equalsIgnoreCase(
								"YES")) {
			pushNotification = "notification";
			PreferenceHelper.savePreferenceString(prefs, "GCM_NOTIFICATION",
					"");
			if (homeFragment != null)
				homeFragment.loadFeed();
			pushNotification = "";
			PreferenceHelper.savePreferenceString(prefs,
					"FIRST_FEED_ITEM_LOAD", "NO");
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
					.cancel(R.drawable.gcm_notification_icon); // Clear
																// notification
																// when Feed is
																// refreshed
																// with GCM
																// notifications
		} else {
			// Without a push, FIRST_FEED_ITEM_LOAD is set to "YES"; the push branch above sets it
			// to "NO".
			PreferenceHelper.savePreferenceString(prefs,
					"FIRST_FEED_ITEM_LOAD", "YES");
		}

		showRateDialogIfNeeded();

	}

	private void showRateDialogIfNeeded() {

		// This flag is written on every resume, whether or not the dialog appears.
		PreferenceHelper.savePreferenceBoolean(prefs, "num_followers_save",
				true);

		// Runs only when the upgrade check passes; it then shows the rate popup and reschedules
		// the daily alarm.
		if (PreferenceHelper.hasAppBeenUpgraded(this, prefs, true)) {
			ratePromptShown = true;

			String version = "";
			try {
				version = getPackageManager().getPackageInfo(getPackageName(),
						0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// If the package lookup fails, version stays "" and the popup is still shown with
				// it.
				AnalyticsTracker.sendAction(this,
						"AppstationActivity.openRateDialog", getPackageName());
			}

			DialogUtils.showRatePopup(this, version);

			Alarm nAlarm = new Alarm();
			nAlarm.scheduleDailyAppsAlarm(this);
		}

	}

	public void showSection(int number) {
		// Positions 0 to 7 map to the eight section titles. Any other number leaves title and the
		// window title unchanged.
		switch (number) {
		case 0:
			title = getString(R.string.title_section1);
			setTitle(title);
			break;
		case 1:
			title = getString(R.string.title_section2);
			setTitle(title);
			break;
		case 2:
			title = getString(R.string.title_section3);
			setTitle(title);
			break;
		case 3:
			title = getString(R.string.title_section4);
			setTitle(title);
			break;
		case 4:
			title = getString(R.string.title_section5);
			setTitle(title);
			break;
		case 5:
			title = getString(R.string.title_section6);
			setTitle(title);
			break;
		case 6:
			title = getString(R.string.title_section7);
			setTitle(title);
			break;
		case 7:
			title = getString(R.string.title_section8);
			setTitle(title);
			break;
		}

	}

	/**
	 * Applies the title saved by showSection; it is called from onCreateOptionsMenu.
	 */
	public void updateActionBar() {
		ActionBar ab = getSupportActionBar();
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(title);
	}

	@Override
	public boolean onSearchRequested() {
		startActivity(new Intent(this, SearchActivity.class));
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// When the drawer is open the menu is left to the superclass.
		if (!navigationDrawer.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.navigation, menu);

			// The search item stays hidden, but its click listener is attached anyway.
			menu.findItem(R.id.menu_search).setVisible(false);
			menu.findItem(R.id.menu_search).setOnMenuItemClickListener(
					new SearchMenuItemClickListener(this));
			updateActionBar();

			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// id is read but unused, so every item is handled by the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onLoginSuccess(String userId, String accessToken) {
		// The login, logout and sign-in callbacks all forward to the profile fragment and are
		// ignored while it does not exist.
		if (navigationDrawer.getProfileFragment() != null)
			navigationDrawer.getProfileFragment().showAccount(userId,
					accessToken);
	}

	@Override
	public void onLogoutFinished() {
		if (navigationDrawer.getProfileFragment() != null)
			navigationDrawer.getProfileFragment().showSignedOut();
	}

	@Override
	public void onLoginFinished() {
		if (navigationDrawer.getProfileFragment() != null)
			navigationDrawer.getProfileFragment().reloadContent();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the Facebook callback manager first. Only request code 0 is
		// also passed to the Google+ fragment, and only when that fragment exists.
		FetchGlobal.facebookCallbackManager.onActivityResult(requestCode,
				resultCode, data);

		if (requestCode == 0
				&& navigationDrawer.getProfileFragment() != null
				&& navigationDrawer.getProfileFragment().gplusFragment != null)
			navigationDrawer.getProfileFragment().gplusFragment
					.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onSignInComplete() {
		if (navigationDrawer.getProfileFragment() != null)
			navigationDrawer.getProfileFragment().refreshAfterLogin();
	}

	public void onBackPressed() {
		// Back first closes an open drawer. On any fragment other than home it logs a back-button
		// event and switches to drawer position 0. Only on the home fragment does it fall through
		// to the default action.
		if (navigationDrawer.isDrawerOpen()) // Drawer close handling
		{
			navigationDrawer.closeDrawer();
		} else if (!(navigationDrawer.getCurrentFragment() instanceof HomeFeedFragment)) {
			// The event name follows the fragment type, and any type not listed falls back to the
			// settings key.
			if ((navigationDrawer.getCurrentFragment() instanceof AppsFinderFragment))
				notificationKey = "fetchplus_feed_backbutton_apptemplate";
			else if ((navigationDrawer.getCurrentFragment() instanceof AppsFinderFragment2))
				notificationKey = "fetchplus_feed_backbutton_gametemplate";
			else if ((navigationDrawer.getCurrentFragment() instanceof ProfileFragment))
				notificationKey = "fetchplus_feed_backbutton_profile";
			else if ((navigationDrawer.getCurrentFragment() instanceof MyAppsFragment))
				notificationKey = "fetchplus_feed_backbutton_myapps";
			else if ((navigationDrawer.getCurrentFragment() instanceof HelpFragment))
				notificationKey = "fetchplus_feed_backbutton_help";
			else if ((navigationDrawer.getCurrentFragment() instanceof MyVendorFragment))
				notificationKey = "fetchplus_feed_backbutton_myacer";
			else
				notificationKey = "fetchplus_feed_backbutton_settings";

			FetchGlobal.appHelper.trackEvent(notificationKey);


			// Position 0 is used as the home item; selectNavigationItem switches the visible
			// fragment to it.
			navigationDrawer.selectedPosition = 0;

			navigationDrawer
					.selectNavigationItem(navigationDrawer.selectedPosition);

		} else {

			super.onBackPressed();
		}

	}

	/**
	 * Static accessors take the activity explicitly so other classes can read its private prefs
	 * and drawer.
	 */
	public static SharedPreferences getPrefs(MainActivity mainAc) {
		return mainAc.prefs;
	}

	public static NavigationDrawerFragment getNavigationDrawer(MainActivity mainAc) {
		return mainAc.navigationDrawer;
	}

}
