/*
 * Shows the user's profile screen: a header view with picture, name and summary counts sits on top
 * of one ListView, and three tabs switch what that list holds. The tabs hold playlists fetched
 * over the network, starred apps fetched over the network, and traits read from SharedPreferences.
 * loadPlaylists and loadStarred queue background requests whose callbacks get this fragment, and
 * showPlaylists and showStarred fill the list from the playlists and starredApps fields. Sign-in
 * state comes from the Facebook and Google+ preference helpers; child login fragments and two menu
 * items are shown or hidden to match. The PLAYLIST_UPDATE and STARRED_UPDATE preference flags mark
 * when cached data must be fetched again. onAttach must run before onCreateView, because nearly
 * every method reads the stored activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Priority;

import com.soldenor.android.MainActivity;
import com.soldenor.android.SearchActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.fragments.BaseFragment;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.GenomeTrait;
import com.soldenor.android.bestapps.model.UserPlaylist;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileFragment extends BaseFragment {

	//Footer
	View listFooter;
	ImageView footerIcon;
	TextView footerName;
	
	/**
	 * Static, so it is shared by every instance and outlives a recreated fragment; onCreateView
	 * passes it to selectTab to reopen the last tab.
	 */
	public static String selectedTab = "likes";
	
	TextView columnHeader;
	/**
	 * Null until onCreateOptionsMenu runs, which is why most callers check them for null before
	 * toggling visibility.
	 */
	MenuItem signOutItem, revokeItem, searchItem;
	TextView loginTitle;
	
	/**
	 * Both login fragments are created and added as children in onCreateView; every show or hide
	 * below first checks isAdded so only attached fragments are touched.
	 */
	FacebookLoginFragment facebookFragment;
	public GooglePlusLoginFragment gplusFragment;
	
	Activity activity;
	private SQLiteDatabase database;
	SharedPreferences preferences;
	public AppPersistenceManager dataStore;
	PackageManager packageManager;
	
	//sign-in state containers
	RelativeLayout signedInContainer, notSignedInContainer, profileImageContainer;
	
	//buttons
	RelativeLayout followingLayout, traitsLayout, starredLayout;
	Button followingButton, traitsButton, starredButton;
	RelativeLayout emptyLayout;
	TextView emptyText, errorText;
	
	ProgressBar profileProgress, listProgress;
	SimpleDraweeView profileImage;
	TextView usernameText;
	TextView appsOverview;
	TextView storageOverview;
	TextView playlistsOverview;
	

	/**
	 * Adapters are built lazily the first time their tab is shown and then reused or replaced by
	 * the show methods.
	 */
	ProfileListAdapter playlistAdapter = null;
	StarredAdapter starredAdapter = null;
	ArrayList<UserPlaylist> playlists = null;
	/** The server's count of followed searches, kept by LikesCallback. */
	int totalPlaylists = 0;
	ArrayList<App> starredApps = null;

	GenomeTraitAdapter traitAdapter = null;

	ListView listView = null;
	
	private Handler handler = new Handler();
	private ThumbLoader thumbLoader = new ThumbLoader(handler,
			4096);
	int notifyMe = -1;
	/**
	 * Overwritten in onCreate and again in onCreateView from the "referrer" argument.
	 */
	String referrer = "fetchplus_profilepage_openproduct_outsideproduct";
	ArrayList<GenomeTrait> genomeTraits = null;
	
	
	/**
	 * Clears the cached per-playlist preferences before showing the new account, so entries cached
	 * for the previous account's playlists are blanked first. The picture URL is built from userId
	 * at the pixel size from getProfileImageSize.
	 */
	public void showAccount(String userId, String username) {
        clearPlaylistPrefs();
        String profilePicUrl = FacebookPrefs.buildPictureUrl(userId, getProfileImageSize());
        profileImage.setImageURI(Uri.parse(profilePicUrl));
        usernameText.setVisibility(View.VISIBLE);
        usernameText.setText(username);
        usernameText.setTextSize(20.0f);
        usernameText.setTypeface(null, Typeface.BOLD);
        usernameText.setVisibility(View.VISIBLE);
        signOutItem.setVisible(true);
        
       
        // Each child fragment is hidden in its own transaction; the isAdded guard skips a fragment
        // whose add has not been committed yet.
        if(gplusFragment != null && gplusFragment.isAdded()) { 
     	   FragmentTransaction childFragTrans = getChildFragmentManager().beginTransaction();
           childFragTrans.hide(gplusFragment);
           childFragTrans.commit();
        }
        
        if(facebookFragment != null && facebookFragment.isAdded()) { 
      	   FragmentTransaction childFragTrans = getChildFragmentManager().beginTransaction();
           childFragTrans.hide(facebookFragment);
           childFragTrans.commit();
        }
        
        //show signedin container
		signedInContainer.setVisibility(View.VISIBLE);
		notSignedInContainer.setVisibility(View.GONE);
	}
	
	/**
	 * Resets the header to the signed-out look and brings the login fragments back. Unlike
	 * showAccount, it checks signOutItem for null, so it can run before the options menu exists.
	 */
	public void showSignedOut() {
		clearPlaylistPrefs();
		//no signedin container
        profileImage.setImageURI(Uri.parse("http://images.example/static/f_profile_default.png"));
        usernameText.setVisibility(View.GONE);
        if(signOutItem != null) signOutItem.setVisible(false);
        
        //show buttons
        if(gplusFragment != null && gplusFragment.isAdded()) { 
     	   FragmentTransaction childFragTrans = getChildFragmentManager().beginTransaction();
           childFragTrans.show(gplusFragment);
           childFragTrans.commit();
        }
        
        if(facebookFragment != null && facebookFragment.isAdded()) { 
      	   FragmentTransaction childFragTrans = getChildFragmentManager().beginTransaction();
           childFragTrans.show(facebookFragment);
           childFragTrans.commit();
        }
        
        //show not-signed-in container
        signedInContainer.setVisibility(View.GONE);
  		notSignedInContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Both requests run in the background, so the lists change later, when their callbacks fire,
	 * not when this returns.
	 */
	public void reloadContent() {
		loadPlaylists();
		loadStarred();
	}
	
	//Login callback
	public void refreshAfterLogin() {
        clearPlaylistPrefs();
        //hide login buttons
        
        if(gplusFragment != null && gplusFragment.isAdded()) { 
     	   FragmentTransaction childFragTrans = getChildFragmentManager().beginTransaction();
           childFragTrans.hide(gplusFragment);
           childFragTrans.commit();
        }
        
        if(facebookFragment != null && facebookFragment.isAdded()) { 
      	   FragmentTransaction childFragTrans = getChildFragmentManager().beginTransaction();
           childFragTrans.hide(facebookFragment);
           childFragTrans.commit();
        }
        String gplusPicture = GooglePlusPrefs.getPictureUrl(activity);
        // A null or empty picture URL leaves the current image in place.
        if(gplusPicture != null && gplusPicture.length() > 0) {
        	profileImage.setImageURI(Uri.parse(gplusPicture.replace("sz=50", "sz=300")));
        }
        String gplusName = GooglePlusPrefs.getDisplayName(activity);
        if(gplusName != null) {
        	usernameText.setText(gplusName);
        	usernameText.setVisibility(View.VISIBLE);
        }
        // revokeItem is dereferenced inside this check only because both items are assigned
        // together in onCreateOptionsMenu.
        if(signOutItem != null) {
           signOutItem.setVisible(true);
           revokeItem.setVisible(true);
        }
        
        //reload playlists, update feed
        PreferenceHelper.savePreferenceBoolean(this.preferences, "FEED_UPDATE", true);
        this.reloadContent();
        
        //show signedin container
		signedInContainer.setVisibility(View.VISIBLE);
		notSignedInContainer.setVisibility(View.GONE);
        
	}
	
      
    
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	this.activity = activity;
    	((MainActivity) this.activity).showSection(4);
 	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Bundle bundle = this.getArguments();
        // With no arguments the referrer becomes an empty string; onCreateView later turns a null
        // referrer into "UNKNOWN_REFERRER".
        referrer = (bundle != null) ? bundle.getString("referrer") : "";
	}
    
    /**
     * Packs the section number under "msg" and the referrer under "referrer"; onCreate and
     * onCreateView read the referrer back from these arguments.
     */
    public static ProfileFragment newInstance(int sectionNumber, String referrer) {
    	ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putInt("msg", sectionNumber);
        args.putString("referrer", referrer);
        fragment.setArguments(args);
        return fragment;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.my_profile_container,
				null, false);
		// New login fragments are created and added on every view creation, and the previous
		// fields are replaced.
		gplusFragment = new GooglePlusLoginFragment();
     	facebookFragment = new FacebookLoginFragment();
     	FragmentTransaction childFragTrans = this.getChildFragmentManager().beginTransaction();
     	childFragTrans.add(R.id.gplus_container, gplusFragment);
     	childFragTrans.add(R.id.facebook_container, facebookFragment).commit();
     	
		// Inflate the profile page used as list header
		final View pageView = inflater.inflate(R.layout.my_profile_page, null,
				false);
		bindViews(pageView);
		
		listView = (ListView) rootView
				.findViewById(R.id.my_subscriptions_list);
		
		listProgress = (ProgressBar) pageView
				.findViewById(R.id.my_subscriptions_list_progress);
		// The spinner starts visible; selectTab and the show methods hide it once the chosen tab
		// has data or is known to be empty.
		listProgress.setVisibility(View.VISIBLE);

		listView.addHeaderView(pageView);
		// Database, data store and preferences must be ready before selectTab below, since the tab
		// code reads preferences and the starred adapter takes dataStore.
		database = AppDatabaseHelper.openDatabase(this.activity);
        dataStore = AppPersistenceManager.getInstance(this.database);
        dataStore.topAppsAdded = true;
        packageManager = this.activity.getPackageManager();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        
        Bundle bundle = this.getArguments();
		if(bundle != null) referrer = bundle.getString("referrer");
		if(referrer == null) referrer = "UNKNOWN_REFERRER";
        
        // State restored here is in place before selectTab runs. For example, a non-null
        // starredApps lets the starred tab show its rows without a new request.
        if (savedInstanceState != null) {
			genomeTraits = savedInstanceState.getParcelableArrayList("userTraitProfile");
			starredApps = savedInstanceState.getParcelableArrayList("starred");
			playlists = savedInstanceState.getParcelableArrayList("playlists");
		}
        
        // The empty-state and error views must be bound before selectTab, which toggles
        // emptyLayout in every branch.
        emptyLayout = (RelativeLayout) pageView.findViewById(R.id.playlist_empty);
		emptyText = (TextView) pageView.findViewById(R.id.playlist_empty_text);
		errorText = (TextView) pageView.findViewById(R.id.playlist_error);

		
		
		
		
		followingLayout = (RelativeLayout) pageView.findViewById(R.id.myprofile_following);
		traitsLayout = (RelativeLayout) pageView.findViewById(R.id.myprofile_traits);
		starredLayout = (RelativeLayout) pageView.findViewById(R.id.myprofile_starred);
		
		followingButton = (Button) followingLayout.findViewById(R.id.myprofile_following_text);
		traitsButton = (Button) traitsLayout.findViewById(R.id.myprofile_traits_text);
		starredButton = (Button) starredLayout.findViewById(R.id.myprofile_starred_text);
		
		// Both the tab layout and its button get a click listener, so a tap anywhere on the tab
		// selects it.
		followingLayout.setOnClickListener(this.createTabClickListener("likes"));
		followingButton.setOnClickListener(this.createTabClickListener("likes"));
		// The label uses the count cached by the last showPlaylists, so the tab shows a number
		// before the network reply arrives.
		followingButton.setText(this.activity.getResources().getString(R.string.btn_myprofile_following_nbr, PreferenceHelper.getNumPlaylists(activity)));
		traitsLayout.setOnClickListener(this.createTabClickListener("traits"));
		traitsButton.setOnClickListener(this.createTabClickListener("traits"));
		starredLayout.setOnClickListener(this.createTabClickListener("starred"));
		starredButton.setOnClickListener(this.createTabClickListener("starred"));
		starredButton.setText(this.activity.getResources().getString(R.string.btn_myprofile_starred_nbr, PreferenceHelper.getNumStarred(activity)));
		
		//List footer
		listFooter = inflater.inflate(R.layout.profile_list_footer, null, false);
		footerIcon = (ImageView)listFooter.findViewById(R.id.footer_icon);
		footerName = (TextView)listFooter.findViewById(R.id.footer_name);
		columnHeader = (TextView)pageView.findViewById(R.id.home_columnheader_text);
		// Runs last, because every branch needs the tabs, footer, column header and list bound
		// above.
		selectTab(selectedTab);
		
		updateStorageOverview();
		updatePlaylistsOverview();
		updateAppsOverview();
		
        return rootView;
    }
	
	
	/**
	 * Binds the header views and picks the picture and name in the same order of priority:
	 * Facebook data first, then Google+, then a default image with the name hidden.
	 */
	private void bindViews(View pageView) {
		signedInContainer = 
				(RelativeLayout) pageView.findViewById(R.id.signed_in_container);
		notSignedInContainer = 
				(RelativeLayout) pageView.findViewById(R.id.not_signed_in_container);
		profileImageContainer = 
				(RelativeLayout) pageView.findViewById(R.id.home_profile_img_cont);
		profileImage = (SimpleDraweeView) pageView
				.findViewById(R.id.home_profile_img);
		loginTitle = (TextView) pageView.findViewById(R.id.login_title); 
		loginTitle.setText(ResourceStrings.getAppStringFor(this.activity, R.string.login_title_txt));
		
		if(FacebookPrefs.getPicture(this.activity) != null && FacebookPrefs.getPicture(this.activity).length() > 0) {
			// The stored Facebook value is passed to buildPictureUrl in the same place that
			// showAccount passes a user id.
			String fbPicture = FacebookPrefs.buildPictureUrl(FacebookPrefs.getPicture(this.activity), getProfileImageSize());
			profileImage.setImageURI(Uri.parse(fbPicture));
		}else if(GooglePlusPrefs.getPictureUrl(this.activity) != null && 
				GooglePlusPrefs.getPictureUrl(this.activity).length() > 0) {
			String fbPicture = GooglePlusPrefs.getPictureUrl(this.activity).replace("sz=50", "sz=300");
			profileImage.setImageURI(Uri.parse(fbPicture));
		} else {
			profileImage.setImageURI(Uri.parse("http://images.example/static/f_profile_default.png"));
		}
		
		profileProgress = (ProgressBar) pageView.findViewById(R.id.home_profile_progress);
		usernameText = (TextView) pageView.findViewById(R.id.txt_fb_username);
		if(FacebookPrefs.getFullName(this.activity) != null && FacebookPrefs.getFullName(this.activity).length() > 0) {
			usernameText.setVisibility(View.VISIBLE);
			usernameText.setText(FacebookPrefs.getFullName(this.activity));
		} else if(GooglePlusPrefs.getDisplayName(this.activity) != null && GooglePlusPrefs.getDisplayName(this.activity).length() > 0) {
			usernameText.setVisibility(View.VISIBLE);
			usernameText.setText(GooglePlusPrefs.getDisplayName(this.activity));
		} else {
			usernameText.setVisibility(View.GONE);
		}
		appsOverview = (TextView) pageView.findViewById(R.id.txt_apps_overview);
		storageOverview = (TextView) pageView.findViewById(R.id.txt_storage_overview);
		playlistsOverview = (TextView) pageView.findViewById(R.id.txt_playlists_overview);


		// Signed in with either provider shows the signed-in container; otherwise the login
		// container is shown.
		if(FacebookPrefs.isLoggedIn(this.activity) || GooglePlusPrefs.isLoggedIn(this.activity) ) {
			//has a signed-in profile
			signedInContainer.setVisibility(View.VISIBLE);
			notSignedInContainer.setVisibility(View.GONE);
		}else {
			signedInContainer.setVisibility(View.GONE);
			notSignedInContainer.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Converts 96 density-independent pixels to device pixels, truncated to int: density 1.5 gives
	 * 144 and density 3.0 gives 288.
	 */
	private int getProfileImageSize() {
		final float density = this.activity.getResources().getDisplayMetrics().density;
		int imageSize = 96;
		return (int) (imageSize * density);
	}
	
	/**
	 * Returns at once after queuing the request; the LikesCallback built by createPlaylistListener
	 * receives the result.
	 */
	void loadPlaylists() {
		if(listProgress != null) listProgress.setVisibility(View.VISIBLE);
		
		HashMap<String, String> httpParams = BestAppsApi.buildParams(this.activity);
		String playlistsUrl = RequestBuilder.buildUrl(null, httpParams, "/api/json/feed/playlists", this.activity);
		Logger.debug("User playlist loader call %s", playlistsUrl);
		PlaylistRequest2 playlistRequest = new PlaylistRequest2(this.activity, playlistsUrl, PlaylistRequest2.createListener(this.activity, this.createPlaylistListener()), PlaylistRequest2.createErrorListener(this.activity), Priority.NORMAL);
		RequestManager.getInstance(this.activity).runInBackground((Runnable) playlistRequest);
	}
	
	
	void loadStarred() {
		// Shows the spinner only while the starred tab is selected, so a background refresh does
		// not spin over another tab's rows.
		if(listProgress != null && selectedTab.equals("starred")) listProgress.setVisibility(View.VISIBLE);
		
		HashMap<String, String> httpParams = RequestBuilder.buildParams(this.activity, new String[] {"allMessageTypes", String.valueOf(true), "filteredByUser", String.valueOf(true)});
		String recentMessagesUrl = RequestBuilder.buildUrl(this.activity, httpParams, "/api/json/comments/recent", false);
		Logger.debug("Starred loader call %s",	recentMessagesUrl);
		MessageRequest messageRequest = new MessageRequest(this.activity, recentMessagesUrl, MessageRequest.createListener(this.createStarredListener()), MessageRequest.createErrorListener(this.activity), Priority.NORMAL);
		RequestManager.getInstance(this.activity).runInBackground((Runnable) messageRequest);
	}
	
	/**
	 * Each call builds a new callback bound to this fragment; showPlaylists also hands one to the
	 * adapter.
	 */
	private ResultCallback createPlaylistListener() {
		return new LikesCallback(this);
	}
	
	private ResultCallback createStarredListener() {
		return new StarredAppsCallback(this);
	}
	
	/**
	 * Saves the playlist count to preferences before updatePlaylistsOverview, which reads that
	 * saved value. With 3 playlists and 2 starred apps saved, the overview shows 5.
	 */
	public void showPlaylists() {
		
		listProgress.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		if(playlists != null) {
			PreferenceHelper.savePreferenceInt(this.preferences, "NUMPLAYLISTS", playlists.size());
		}
		
		if(playlistAdapter == null) {
			// Created empty the first time; setItems below fills it with the wrapped playlists.
			playlistAdapter = new ProfileListAdapter(this.activity, new ArrayList<>(), listView, "myprofileactivity");
			playlistAdapter.callback = this.createPlaylistListener();
		}
		
		
		if(playlists != null && playlists.size() != 0) {
			emptyLayout.setVisibility(View.GONE);
			if(followingButton != null) followingButton.setText(this.activity.getResources().getString(R.string.btn_myprofile_following_nbr, playlists.size()));
			playlistAdapter.setItems(UserPlaylist.wrapPlaylists(playlists));
			listView.setAdapter(playlistAdapter);
			if(columnHeader != null) columnHeader.setText(this.activity.getResources().getString(R.string.profile_header_liked));
			// The footer count check keeps a second copy of the shared footer from being added on
			// a repeat call.
			if(listView.getFooterViewsCount() == 0)listView.addFooterView(listFooter);
			if(footerName != null) footerName.setText(this.activity.getResources().getString(R.string.liked_searches_footer_text));
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText(R.string.empty_playlist);
			if(followingButton != null) followingButton.setText(this.activity.getResources().getString(R.string.btn_myprofile_following_nbr, 0));
			// With no playlists the list loses its adapter, leaving only the header with the
			// empty-state message.
			listView.setAdapter(null);
			if(columnHeader != null) columnHeader.setText("");
			if(listView.getFooterViewsCount() > 0)listView.removeFooterView(listFooter);
		}
		listProgress.setVisibility(View.GONE);
		updatePlaylistsOverview();
	}
	
	/**
	 * Does the same for starred apps as showPlaylists, saving the NUMSTARRED count first. Here a
	 * new StarredAdapter is built in both branches, and each one gets a callback and the data
	 * store.
	 */
	public void showStarred() {
		

		listProgress.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		if(starredApps != null) {
			PreferenceHelper.savePreferenceInt(this.preferences, "NUMSTARRED", starredApps.size());
		}

		if(starredAdapter == null) {
			starredAdapter = new StarredAdapter(this.activity, new ArrayList<>(), listView);
			starredAdapter.callback = this.createStarredListener();
			starredAdapter.starredStore = dataStore;
		}
		
		
        if(starredApps != null && starredApps.size() != 0) {
        	emptyLayout.setVisibility(View.GONE);
        	if(starredLayout != null) starredButton.setText(this.activity.getResources().getString(R.string.btn_myprofile_starred_nbr, starredApps.size()));
			starredAdapter = new StarredAdapter(this.activity, starredApps, listView);
			starredAdapter.callback = this.createStarredListener();
			starredAdapter.starredStore = dataStore;
			listView.setAdapter(starredAdapter);
			if(columnHeader != null) columnHeader.setText(this.activity.getResources().getString(R.string.profile_header_starred));
			if(listView.getFooterViewsCount() == 0)listView.addFooterView(listFooter);
			if(footerName != null) footerName.setText(this.activity.getResources().getString(R.string.liked_apps_footer_text));
			
		} else {
			// An empty starred list keeps an empty adapter attached, where the playlist tab sets
			// no adapter.
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText(R.string.empty_starred);
			if(starredLayout != null) starredButton.setText(this.activity.getResources().getString(R.string.btn_myprofile_starred_nbr, 0));
			starredAdapter = new StarredAdapter(this.activity, new ArrayList<>(), listView);
			starredAdapter.callback = this.createStarredListener();
			starredAdapter.starredStore = dataStore;
			listView.setAdapter(starredAdapter);
			if(columnHeader != null) columnHeader.setText("");
			if(listView.getFooterViewsCount() > 0)listView.removeFooterView(listFooter);
		}
		
		listProgress.setVisibility(View.GONE);
        updatePlaylistsOverview();
	}
	
	/**
	 * Hides the line when the summary string is empty, so no blank gap is left in the header.
	 */
	protected void updateAppsOverview() {
		String appSummaryTxt = ResourceStrings.getTotalAppsString(this.activity, dataStore);
		if(appsOverview != null) {
			if(appSummaryTxt.length() > 0) {
				appsOverview.setText(appSummaryTxt);
				appsOverview.setVisibility(View.VISIBLE);
			} else {
				appsOverview.setVisibility(View.GONE);
			}
		}
	}
	
	public void updateStorageOverview() {
		String usageSummaryTxt = ResourceStrings.getStorageInfo(this.activity);
		if(storageOverview != null) {
			if(usageSummaryTxt.length() > 0) {
				storageOverview.setText(usageSummaryTxt);
				storageOverview.setVisibility(View.VISIBLE);
			} else {
				storageOverview.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Reads only the two cached counts, so it shows the values saved by the last showPlaylists and
	 * showStarred. With a total of zero it shows the zero-likes message.
	 */
	protected void updatePlaylistsOverview() {
		
		if(playlistsOverview != null) {
			playlistsOverview.setVisibility(View.VISIBLE);
			int totalLikes = PreferenceHelper.getNumPlaylists(this.activity) + PreferenceHelper.getNumStarred(this.activity);
			if(totalLikes > 0) {
				playlistsOverview.setText(this.activity.getResources().getString(R.string.total_likes_nbr, 
						PreferenceHelper.getNumPlaylists(this.activity) + PreferenceHelper.getNumStarred(this.activity)));
			} else {
				playlistsOverview.setText(this.activity.getResources().getString(R.string.zero_likes_message));
			}
		}
	}
	
	   @Override
	   public void onStart() {
		   super.onStart();
		   AnalyticsTracker.startActivityTracking(activity);
		   AnalyticsTracker.sendScreen(this.activity, "fetchplus_myprofile_myplaylists_view");
	   }	   

	   @Override
	   public void onStop() {
		   super.onStop();
		   AnalyticsTracker.stopActivityTracking(activity);
		   
	   }
	
	
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	   FetchGlobal.facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
	   gplusFragment.onActivityResult(requestCode, resultCode, data);
	 }
	 
	 @Override
	 public void onResume() {
		 super.onResume();
		 //hide the login buttons when already signed in
		 if(FacebookPrefs.isLoggedIn(activity) || GooglePlusPrefs.isLoggedIn(activity)) {
			 if(gplusFragment != null && gplusFragment.isAdded()) { 
	          	   FragmentTransaction childFragTrans = getChildFragmentManager().beginTransaction();
	              childFragTrans.hide(gplusFragment);
	              childFragTrans.commit();
	           }
			 
	           if(facebookFragment != null && facebookFragment.isAdded()) { 
	         	   FragmentTransaction childFragTrans = getChildFragmentManager().beginTransaction();
	              childFragTrans.hide(facebookFragment);
	              childFragTrans.commit();
	           }
		 }
		 
		//Reload data
  		if(PreferenceHelper.getPreferenceBoolean(this.preferences, 
  				"PLAYLIST_UPDATE", false)) {
  			loadPlaylists();
  			PreferenceHelper.savePreferenceBoolean(PreferenceManager.getDefaultSharedPreferences(this.activity), "PLAYLIST_UPDATE", false);
  		}
  		if(PreferenceHelper.getPreferenceBoolean(this.preferences, 
  				"STARRED_UPDATE", false)) {
  			loadStarred();
  			PreferenceHelper.savePreferenceBoolean(PreferenceManager.getDefaultSharedPreferences(this.activity), "STARRED_UPDATE", false);
  		}
	 }
	 
	 @Override
	   public boolean onOptionsItemSelected(MenuItem item) {
	      // The home item is consumed with true and no action; every other item goes to the
	      // superclass.
	      boolean retval = true;
	      
	      switch (item.getItemId())
	      {
	    	  
	      case android.R.id.home:
	    	  break;
	    	  
	      default:
	         retval = super.onOptionsItemSelected(item);
	         break;
	      }
	      return retval;
	   }
	 
	 /**
	  * Returns true so it can serve directly as a menu click result.
	  */
	 public boolean openSearch() {
			Intent searchIntent = new Intent(this.activity, SearchActivity.class);
			searchIntent.putExtra("referrer", "fetchplus_searchresults_searchicon_profile");
			this.activity.startActivity(searchIntent);
			return true;
		}

	 @Override
	   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	   {
		   super.onCreateOptionsMenu(menu, inflater);
		   // Clears items already in the menu before inflating this fragment's menu, so the same
		   // entries are not added twice.
		   menu.clear();
		   inflater.inflate(R.menu.myprofile, menu);
	      
		   signOutItem = menu.findItem(R.id.menu_signout);
		   //only visible when signed in
	      if(GooglePlusPrefs.isLoggedIn(activity) || FacebookPrefs.isLoggedIn(activity)) {
	    	  signOutItem.setVisible(true);
	      } else {
	    	  signOutItem.setVisible(false);
	      }
	      signOutItem.setOnMenuItemClickListener(new PrimaryActionClickListener(this));
	      
	      // Revoke is shown only for a Google+ session, while sign-out is shown for either
	      // provider.
	      revokeItem = menu.findItem(R.id.menu_revoke);
		   //only visible when signed in with Google+
	      if(GooglePlusPrefs.isLoggedIn(activity)) {
	    	  revokeItem.setVisible(true);
	      } else {
	    	  revokeItem.setVisible(false);
	      }
	      revokeItem.setOnMenuItemClickListener(new SecondaryActionClickListener(this));
	      searchItem = menu.findItem(R.id.menu_search);
	      searchItem.setOnMenuItemClickListener(new ProfileSearchClickListener(this));
	   }
	 
	 /**
	  * Clears the cached playlist preferences while the old playlists are still in the field, then
	  * raises FEED_UPDATE and fetches both lists again. The login fragments, menu items, picture
	  * and name are then reset to the signed-out look.
	  */
	 final void signOut() {
		 
		 this.clearPlaylistPrefs();
		 
		 if(gplusFragment != null && gplusFragment.isAdded()) { 
       	   FragmentTransaction childFragTrans = getChildFragmentManager().beginTransaction();
          childFragTrans.show(gplusFragment);
          childFragTrans.commit();
       }
		 
		 PreferenceHelper.savePreferenceBoolean(this.preferences, 
				 "FEED_UPDATE", true);
		 FacebookPrefs.migrateAppId(this.activity);
		 this.loadPlaylists();
		 this.loadStarred();
		 if(facebookFragment != null && facebookFragment.isAdded()) { 
    	   FragmentTransaction childFragTrans = getChildFragmentManager().beginTransaction();
          childFragTrans.show(facebookFragment);
          childFragTrans.commit();
       }
		 if(signOutItem != null) signOutItem.setVisible(false);
		 if(revokeItem != null) revokeItem.setVisible(false);
		 profileImage.setImageURI(Uri.parse("http://images.example/static/f_profile_default.png"));
		 usernameText.setText("");
		 usernameText.setVisibility(View.GONE);
		 signedInContainer.setVisibility(View.GONE);
	     notSignedInContainer.setVisibility(View.VISIBLE);
	 }
	 
	  private View.OnClickListener createTabClickListener(String tabType) {
	      return new OpenItemClickListener(this, tabType);
	  }
	  
	  
	  /**
	   * Reads up to ten preference keys, GENEPROFILE0 to GENEPROFILE9, skipping missing or empty
	   * ones. Each value is colon-separated as id:name:family with an optional type. For example
	   * "12:Puzzle:games" gives id 12, name "Puzzle" and family "games", and the type then comes
	   * from typeForFamily. A first part that is not a number makes Long.valueOf throw
	   * NumberFormatException.
	   */
	  private void loadTraitsFromPrefs() {
			genomeTraits = new ArrayList<GenomeTrait>();
			for(int i=0; i<10; i++) {
				String prefKey = "GENEPROFILE"	+ i;
				String genomeTraitPreference = preferences.getString(prefKey, "");
				if(genomeTraitPreference != null && genomeTraitPreference.length() > 0) {
					GenomeTrait trait = new GenomeTrait();
					String[] traitParts = TextUtils.split(genomeTraitPreference, ":");
					if(traitParts.length > 0) trait.id = Long.valueOf(traitParts[0]);
					if(traitParts.length > 1) trait.name = TextUtils.split(genomeTraitPreference, ":")[1];
					if(traitParts.length > 2) trait.geneFamily = TextUtils.split(genomeTraitPreference, ":")[2];
					if(traitParts.length > 3) { 
						trait.type = TextUtils.split(genomeTraitPreference, ":")[3];
					} else {
						trait.type = GenomeTrait.typeForFamily(trait.geneFamily);
					}
					genomeTraits.add(trait);
				}
			}
		}
	    
	  /**
	   * Matches tabType as a prefix of "traits" first, then of "starred"; anything else selects
	   * the likes tab. "t" selects traits, "s" selects starred and "likes" falls through to likes.
	   */
	  final void selectTab(String tabType) {
			if ("traits".startsWith(tabType)) {
				selectedTab = "traits";
				highlightTab(traitsLayout, followingLayout, starredLayout, traitsButton, followingButton, starredButton);
				
				emptyLayout.setVisibility(View.GONE);
				// Traits come from preferences only while the field is null, so after the first
				// load, or a state restore, the list in memory is reused.
				if(genomeTraits == null) {
					loadTraitsFromPrefs();
				}
					
				//traits
				
				if (genomeTraits.isEmpty()) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText(R.string.empty_traits);
					if(listProgress != null) listProgress.setVisibility(View.GONE);
					traitAdapter = new GenomeTraitAdapter(this.activity, new ArrayList<>(), "AppstationActivity");
					listView.setAdapter(traitAdapter);
					if(columnHeader != null) columnHeader.setText("");
				} else {
					if(listProgress != null) listProgress.setVisibility(View.GONE);
					traitAdapter = new GenomeTraitAdapter(this.activity, genomeTraits, "AppstationActivity");
					listView.setAdapter(traitAdapter);
					if(columnHeader != null) columnHeader.setText(this.activity.getResources().getString(R.string.profile_header_traits));
				}
				// The traits tab never shows the footer.
				if(listView.getFooterViewsCount() > 0)listView.removeFooterView(listFooter);
				
				

			} else if ("starred".startsWith(tabType)) {
				selectedTab = "starred";
				highlightTab(starredLayout, followingLayout, traitsLayout, starredButton, followingButton, traitsButton);
				emptyLayout.setVisibility(View.GONE);
				
				// Fetches when nothing is cached or a refresh was requested, clearing the flag
				// first; otherwise it redraws from the cached list at once.
				if(starredApps == null || PreferenceHelper.getPreferenceBoolean(this.preferences, 
		  				"STARRED_UPDATE", false)) {
			  			PreferenceHelper.savePreferenceBoolean(PreferenceManager.getDefaultSharedPreferences(this.activity), "STARRED_UPDATE", false);
			  			this.loadStarred();
				} else {
					this.showStarred();
					
				}

			} else {
				selectedTab = "likes";
				highlightTab(followingLayout, traitsLayout, starredLayout, followingButton, traitsButton, starredButton);
				
				if(playlists == null || PreferenceHelper.getPreferenceBoolean(this.preferences, 
		  				"PLAYLIST_UPDATE", false)) {
			  			this.loadPlaylists();
			  			PreferenceHelper.savePreferenceBoolean(PreferenceManager.getDefaultSharedPreferences(this.activity), "PLAYLIST_UPDATE", false);
				} else {
					this.showPlaylists();
				}
				
			}
		}
		
		/**
		 * The first layout and button are drawn as selected and the other two as unselected, so
		 * the caller passes the chosen tab first.
		 */
		private void highlightTab(RelativeLayout tab1, RelativeLayout tab2, RelativeLayout tab3, 
				Button tabButton1, Button tabButton2, Button tabButton3) {
			tab1.setBackgroundResource(R.drawable.button_tab_selected_myprofile);
			tabButton1.setTextColor(Color.BLACK);
			tab2.setBackgroundResource(R.drawable.button_tab_myprofile);
			tabButton2.setTextColor(Color.GRAY);
			tab3.setBackgroundResource(R.drawable.button_tab_myprofile);
			tabButton3.setTextColor(Color.GRAY);
		}
	    
	  @Override
		public void onSaveInstanceState(Bundle outState) {
			if (genomeTraits != null)
				outState.putParcelableArrayList("userTraitProfile",
						genomeTraits);
			
			// Playlists are saved only after an adapter exists, meaning the playlist tab has been
			// shown at least once.
			if (playlistAdapter != null && playlists != null) {
				outState.putParcelableArrayList("playlists", playlists);
				outState.putParcelableArrayList("userPlayLists",	playlistAdapter.getItems());
			}
			
			if (starredApps != null)
				outState.putParcelableArrayList("starred",				starredApps);
			super.onSaveInstanceState(outState);
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Restores the same keys that onCreateView reads. Because this runs after
			// onCreateView, these values replace whatever the tab setup loaded in the meantime.
			if (savedInstanceState != null) {
				genomeTraits = savedInstanceState
						.getParcelableArrayList("userTraitProfile");
				starredApps = savedInstanceState.getParcelableArrayList("starred");
				playlists = savedInstanceState.getParcelableArrayList("playlists");
				notifyMe = savedInstanceState.getInt("notifyMe");
			}
		}
		
		/**
		 * For each playlist, blanks the cached string and sets the cached id to 0. Both keys are
		 * built from the MD5 of the playlist description, so two playlists with the same
		 * description share one pair of keys. With no playlists loaded, nothing is cleared.
		 */
		public void clearPlaylistPrefs() {
			if(playlists != null) {
		    	for(UserPlaylist userList: playlists) {
		        	PreferenceHelper.savePreferenceString(PreferenceManager.getDefaultSharedPreferences(this.activity),"PlayList." + HashUtils.md5(userList.getDescription()), "");
		        	PreferenceHelper.savePreferenceLong(PreferenceManager.getDefaultSharedPreferences(this.activity),"PlayListId." + HashUtils.md5(userList.getDescription()), 0L);
		    	}
			}
	    }
	
}
