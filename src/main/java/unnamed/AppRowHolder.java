/*
 * Fills one app row's child views from the current cursor row in one of four layouts chosen by the
 * adapter's sortMode: 0 similar, 1 like, 2 make space, 3 uninstalled. bind runs on every rebind of
 * a recycled view. It resets the icon, then takes it from the shared cache or starts an
 * AppIconTask whose result returns through onIconLoaded. It then sets button visibility and
 * attaches listeners that keep a reference to this holder. The menu path runs MenuClickListener,
 * showPopupMenu, MenuItemClickListener; the like path runs LikeClickListener2, startGlow, a
 * request, then LikeResultCallback2, which calls stopGlow.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.helper.StringUtils;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.BlenderSearch;

import java.text.DecimalFormat;

@SuppressLint("NewApi")
class AppRowHolder implements IconCallback {

	TextView nameView;
	TextView infoView;
	TextView sizeView;
	ImageView uninstallButton;
	ImageView installButton;
	ImageButton menuButton;
	public ImageView icon;
	ImageView similarButton;
	RelativeLayout likeLayout;
	ImageView likeGlow;
	ImageView sdcardButton;
	ImageView likeIcon;
	ProgressBar progressBar;
	/**
	 * Package of the row most recently bound; onIconLoaded compares it to drop icons meant for an
	 * earlier row.
	 */
	String packageName;
	final AppListAdapter adapter;
	/**
	 * Pending icon load for this row; bind cancels it if it has not finished before a new load
	 * starts.
	 */
	AppIconTask iconTask;

	public AppRowHolder(AppListAdapter adapter, View view) {
		this.adapter = adapter;
		iconTask = null;
		icon = (ImageView) view.findViewById(R.id.my_apps_icon);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_row);
		nameView = (TextView) view.findViewById(R.id.my_apps_name);
		sizeView = (TextView) view.findViewById(R.id.my_apps_lg_size);
		infoView = (TextView) view.findViewById(R.id.my_apps_info);
		similarButton = (ImageView) view.findViewById(R.id.my_apps_similar_btn);
		likeLayout =  (RelativeLayout) view.findViewById(R.id.my_apps_like_btn);
		likeIcon=(ImageView) view.findViewById(R.id.like_myapps_button);
		likeGlow=(ImageView) view.findViewById(R.id.like_myapps_glow);
		uninstallButton = (ImageView) view.findViewById(R.id.my_apps_uninstall_btn);
		installButton = (ImageView) view.findViewById(R.id.my_apps_install_btn);
		sdcardButton = (ImageView) view.findViewById(R.id.my_apps_sdcard_btn);
		menuButton = (ImageButton) view.findViewById(R.id.menu_button);

	}

	@Override
	public void onIconLoaded(Drawable drawable, String pkgName) {
	
		// Once a view is recycled, late results are ignored: a row bound to package a and then b
		// drops a's icon. Null drawables are neither cached nor shown, so the default icon stays.
		if (packageName.equals(pkgName)) {
			if (drawable != null) {
				adapter.iconCache.put(packageName, drawable);
				icon.setImageDrawable(drawable);
			}
		}
	}

	public void bind(View view, Cursor cursor, String key) {
		final StringBuilder infoText = new StringBuilder();
		packageName = adapter.getStringOrDefault(cursor, "pkg_name", "");
		String name = adapter.getStringOrDefault(cursor, "app_name", "");
		// A missing or unparsable flag counts as false.
		boolean installedOnSdCard = AppPersistenceManager.parseFlag(
				cursor.getString(cursor.getColumnIndex("sd_avail_flg")), false);
		// Counts as stored only when the column is exactly "1".
		boolean stored = cursor.getString(cursor.getColumnIndex("stored"))
				.equals("1");
		String activity = adapter.getStringOrDefault(cursor, "main_activity",
				"");
		// Decides whether the menu offers the similar and store items, and whether mode 3 shows
		// the install button.
		boolean marketInstalled = InstalledApp
				.isGooglePlayInstaller(adapter.getStringOrDefault(cursor,
						"extra_text", null));
		
		
	
		infoText.append(adapter.context.getString(R.string.my_apps_installed));
		StringUtils
				.appendTimeSince(
						adapter.context,
						infoText,
						System.currentTimeMillis(),
						cursor.getLong(cursor.getColumnIndex("create_date")),
						false);
		String starred = adapter.getStringOrDefault(cursor, "favorite_flg", "");
		
		// Sort modes 0 to 3 override the tracking key passed to the menu; any other mode keeps the
		// adapter's screenName.
		String screenName=adapter.screenName;

		
		if(adapter.sortMode==0)screenName="fetchplus_similar_myappsmenu";
		else if (adapter.sortMode==1) screenName="fetchplus_like_myappsmenu";
		else if(adapter.sortMode==2) screenName="fetchplus_make_space_myappsmenu";
		else if(adapter.sortMode==3) screenName="fetchplus_uninstalled_myappsmenu";

	
		menuButton.setOnClickListener(createMenuClickListener(packageName,
				name, activity, marketInstalled, adapter.sortMode, menuButton, screenName));
		nameView.setText(name);
		// The size column is divided by 1024 and formatted with at most two decimals. For example,
		// 1536 gives 1.5 and prints "1.5 Megabytes", while 5120 prints "5 Megabytes".
		double size = Double.valueOf(adapter.getStringOrDefault(cursor, "size",
				""));
		
		
		size = size / 1024;
		DecimalFormat df = new DecimalFormat("#.##");

		// Resetting to the default first keeps a recycled row from showing the previous app's icon
		// while the new one loads.
		this.icon.setImageDrawable(adapter.defaultIcon);
		// Mode 3 hides the icon and starts no load.
		if(adapter.sortMode==3){this.icon.setVisibility(View.GONE);
		
		}
		else{
		Drawable cachedIcon = adapter.iconCache.get(key);
		if (cachedIcon != null) {
			this.icon.setImageDrawable(cachedIcon);
		} else {
			// Stops an unfinished load from this view's previous binding so it does not compete
			// with the new one.
			if (this.iconTask != null) {
				if (!this.iconTask.getStatus().equals(
						AsyncTask.Status.FINISHED)) {
					this.iconTask.cancel(true);
				}
			}
			// Any exception from starting the task, such as a full executor, is only logged, and
			// the row keeps the default icon.
			try {
				this.iconTask = new AppIconTask(adapter.packageManager,
						adapter.context, adapter.defaultIcon);
				this.iconTask.execute(this, key);
			} catch (Exception e) {
				Logger2.log("AsynchIconLoader RejectedExecutionException!");
			}
		}
		}
		// This one App feeds the similar search, the like listener and the details click; it
		// counts as starred only when favorite_flg is "Y".
		App app = new App();
		app.title = name;
		app.packageName = packageName;
		app.appType = "";
		if (starred.equals("Y")) {
			app.starred = true;
		} else {
			app.starred = false;

		
		}
		BlenderSearch search = BlenderSearch.forApp(app);
		switch (adapter.sortMode) {
		
		
		case 0:
			
			sizeView.setText(infoText);
			similarButton.setVisibility(View.VISIBLE);
			likeLayout.setVisibility(View.GONE);
			uninstallButton.setVisibility(View.GONE);
			infoView.setVisibility(View.GONE);
			sdcardButton.setVisibility(View.GONE);
			
			// The first mode-0 bind sets the adapter's screenName; both branches attach the same
			// similar-apps listener.
			if (adapter.screenName==null){
				adapter.screenName="fetchplus_similar_myapps";
				similarButton
				.setOnClickListener(AppIntents
						.createSimilarAppClickListener(
								adapter.context,
								"fetchplus_searchresults_searchclick_myapps",
								search));}
			else {
				similarButton
				.setOnClickListener(AppIntents
						.createSimilarAppClickListener(
								adapter.context,
								"fetchplus_searchresults_searchclick_myapps",
								search));
			}
			
				
			break;

	
		case 1:
			
			sizeView.setText(infoText);
			// The like icon shows the current starred state; LikeClickListener2 toggles that
			// state.
			adapter.screenName="fetchplus_like_myapps";
			similarButton.setVisibility(View.GONE);
			likeLayout.setVisibility(View.VISIBLE);
			if(app.starred){ 
			likeIcon.setImageResource(R.drawable.ic_like_red);
			}
			else{
				likeIcon.setImageResource(R.drawable.ic_like_gray);
			}
			likeLayout.setOnClickListener(new LikeClickListener2(this, app));
			uninstallButton.setVisibility(View.GONE);
			sdcardButton.setVisibility(View.GONE);
			infoView.setVisibility(View.GONE);											
			break;
		case 2:
			double tempSize = (double) size;
			sizeView.setText(df.format(tempSize)+" Megabytes");
			adapter.screenName="fetchplus_make_space_myapps";
			similarButton.setVisibility(View.GONE);
			likeIcon.setVisibility(View.GONE);
			uninstallButton.setVisibility(View.VISIBLE);
					uninstallButton.setOnClickListener(new UninstallClickListener(this));
			// The move-to-SD button and its hint appear only when the device supports it, the flag
			// is set and the app is not already stored.
			if (adapter.sdCardAvailable && installedOnSdCard && !stored) {
				sdcardButton.setVisibility(View.VISIBLE);
				sdcardButton.setOnClickListener(
						AppIntents.createMoveToSdClickListener(adapter.context,
								packageName, adapter.listener));
				infoView.setVisibility(View.VISIBLE);
				infoView.setText(adapter.context.getResources().getString(
						R.string.myapps_move2sd_available));
			} else {
				sdcardButton.setVisibility(View.GONE);
				infoView.setVisibility(View.GONE);
			}
			break;
		case 3:
			double size2 = (double) size;
			sdcardButton.setVisibility(View.GONE);
			sizeView.setText(df.format(size2)+" Megabytes");
			adapter.screenName="fetchplus_uninstalled_myapps";
			similarButton.setVisibility(View.GONE);
			likeIcon.setVisibility(View.GONE);
			uninstallButton.setVisibility(View.GONE);
			
			// Only apps flagged by the installer check get an install button.
			if (marketInstalled) {
				installButton.setVisibility(View.VISIBLE);
				installButton.setOnClickListener(new InstallClickListener(this));
			} else {
				infoView.setVisibility(View.GONE);
				installButton.setVisibility(View.GONE);
			}
			infoView.setVisibility(View.GONE);
			break;
		
		}
			
		// Tapping anywhere else on the row opens the app's details page.
		view.setOnClickListener(
				AppIntents.createDetailsClickListener(adapter.context, app, false,
						"fetchplus_detailpage_appclick_myapps", null, null, null, null));
	}

	public void stopGlow(){
		likeGlow.clearAnimation();

		}

	/**
	 * Hides the like icon and loops the glow animation in its place; LikeResultCallback2 shows the
	 * icon again through stopGlow.
	 */
	public void startGlow(int animationDrawable){
		Animation rotate = AnimationUtils.loadAnimation(adapter.context, animationDrawable);
		likeIcon.setVisibility(View.GONE);
		likeGlow.setVisibility(View.VISIBLE);
		likeGlow.startAnimation(rotate);

		rotate.setAnimationListener(new GlowAnimationListener(this));
	}

	ResultCallback createResultCallback(App app){
		return new LikeResultCallback2(this, app);
	}



	/**
	 * Does the same null-to-default cursor read as AppListAdapter.getStringOrDefault.
	 */
	public String getStringOrDefault(Cursor cursor, String columnName, String defaultValue) {
		String s = cursor.getString(cursor.getColumnIndex(columnName));
		if (s == null) {
			return defaultValue;
		}
		return s;
	}

	/**
	 * key carries the screenName chosen in bind, which becomes the tracking screen for every menu
	 * action.
	 */
	View.OnClickListener createMenuClickListener(final String packageName,
			final String appTitle, final String activityName,
			final boolean hasExtra, final int viewType, final View anchor,
			final String key) {
		return new MenuClickListener(
				this, packageName, appTitle, activityName, hasExtra, anchor,key, viewType);
	}

	/**
	 * The rate item is always added. Similar and store are added only when hasExtra is set, and
	 * open and uninstall are left out in mode 3.
	 */
	void showPopupMenu(final String packageName, final String appTitle,
			final String activityName, boolean hasExtra, final View anchor,
			       final String key, int viewType) {
		PopupMenu menu = new PopupMenu(adapter.context, anchor);
		if (hasExtra) {
			
			menu.getMenu().add(0, MY_APPS_SIMILAR_APPS, 0,
					R.string.menu_item_myapps_similar);

		}
		
		menu.getMenu().add(0, MY_APPS_RATE_APP, 0,
				R.string.menu_item_myapps_rate);
		if (viewType!=3)	menu.getMenu().add(0, MY_APPS_OPEN_APP, 0,
				R.string.menu_item_myapps_open);
		if (viewType!=3)	menu.getMenu().add(0, MY_APPS_UNINSTALL_APP, 0,
				R.string.menu_item_myapps_uninstall);
		if (hasExtra)
			menu.getMenu().add(0, MY_APPS_OPEN_MARKET, 0,
					R.string.menu_item_myapps_market);
		menu.setOnMenuItemClickListener(createMenuItemListener(packageName,
				appTitle, activityName, key));

		menu.show();
	}

	private PopupMenu.OnMenuItemClickListener createMenuItemListener(
			final String packageName, final String appTitle,
			final String activityName, final String key) {
		return new MenuItemClickListener(
				this, key, packageName, appTitle, activityName);
	}

	/**
	 * These ids must match the case labels 0–4 in MenuItemClickListener.onMenuItemClick.
	 */
	private static final int MY_APPS_RATE_APP = 1;
	private static final int MY_APPS_UNINSTALL_APP = 3;
	private static final int MY_APPS_SIMILAR_APPS = 0;
	private static final int MY_APPS_OPEN_APP = 2;
	private static final int MY_APPS_OPEN_MARKET = 4;

}
