/*
 * Follows or unfollows a search as a server-side playlist. The full constructor copies the name,
 * description, notify flag and server category from the caller, takes search options from the
 * results adapter, and picks an icon from the result rows. toggleFollow then sends a delete
 * request when a playlist is already stored for the description, or validates and sends a save
 * request. Both requests run in the background through RequestManager, and their outcomes reach
 * the listener classes built here, which read this object's activity and context. share builds a
 * share intent from the same data.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import com.soldenor.android.BlenderActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.SearchOptions;

import java.util.HashMap;

/**
 * Class to control the following of a particular search.
 */
public class SearchPlaylistFollower {

	public BlenderActivity activity;
	public Context context;
	
	public String playlistName;
	public String description;
	public String notify;
	public String serverFunctionCategory;
	public SearchOptions searchOptions;
	public String iconUrl;
	public BlenderListAdapter searchResults;

	public SearchPlaylistFollower() { }
	
	/**
	 * Any type other than exactly "GAME" maps to apps_blender; type must be non-null.
	 */
	public static String getBlenderType(String type) {
		return type.equals("GAME") ? "blender" : "apps_blender";
	}
	
	public SearchPlaylistFollower(BlenderActivity activity, String playlistName, String description, String notify,
			String serverFunctionCategory, BlenderListAdapter searchResults) {
		this.activity = activity;
		this.context = activity;
		this.playlistName = playlistName;
		this.description = description;
		this.notify = notify;
		this.serverFunctionCategory = serverFunctionCategory;
        // searchResults must be non-null, since its search options are read before the row checks
        // below.
        this.searchOptions = searchResults.getSearchOptions();
        this.searchResults = searchResults;
        // The icon skips leading rows: normally the row at index 1 is used, but when row 0 has
        // type HAND the row at index 2 is used. With too few rows a fixed default icon is used,
        // and with no rows iconUrl stays null, which makes isValid reject the follow.
        if (searchResults != null && searchResults.getItemCount() > 0 && !searchResults.getAppAt(0).appType.equalsIgnoreCase("HAND")) {
            this.iconUrl = searchResults.getItemCount() > 1 ? searchResults.getAppAt(1).iconUrl : "http://cdn.example/assets/top_games_apps_reduction.png";
        } else if (searchResults != null && searchResults.getItemCount() > 0 && searchResults.getAppAt(0).appType.equalsIgnoreCase("HAND")) {
    		this.iconUrl = searchResults.getItemCount() > 2 ? searchResults.getAppAt(2).iconUrl : "http://cdn.example/assets/top_games_apps_reduction.png";
        }
	}
	
	public String getDescription() {
		return description;
	}

	public String getServerFunctionCategory() {
		return serverFunctionCategory;
	}

	public String getIconUrl() {
		return iconUrl;
	}
	
	/**
	 * Fields are checked in order and only the first missing one is logged. notify goes through
	 * String.valueOf, so a null notify becomes "null" and passes.
	 */
	private boolean isValid() {
		boolean valid = true;
		if (!isNonEmpty(playlistName)) {
			Log.e("FOLLOWING A SAVED SEARCH ERROR", "Missing: name");
			valid = false;
		} else if (!isNonEmpty(description)) {
			Log.e("FOLLOWING A SAVED SEARCH ERROR", "Missing: description");
			valid = false;
		} else if (!isNonEmpty(String.valueOf(notify))) {
			Log.e("FOLLOWING A SAVED SEARCH ERROR", "Missing: notify");
			valid = false;
		} else if (!isNonEmpty(getServerFunctionCategory())) {
			Log.e("FOLLOWING A SAVED SEARCH ERROR", "Missing: serverFunctionCategory");
			valid = false;
		} else if (!isNonEmpty(getIconUrl())) {
			Log.e("FOLLOWING A SAVED SEARCH ERROR", "Missing: iconUrl");
			valid = false;
		} else if ((getServerFunctionCategory().equals("search"))
				&& (getServerFunctionCategory().equals("apps_blender"))) {
			if (!(getServerFunctionCategory().equals("similar_app"))
					&& !(getServerFunctionCategory().equals("search"))
					&& !(serverFunctionCategory.equals("apps_blender"))) {
				
				Log.e("FOLLOWING A SAVED SEARCH ERROR", "Missing: nodeIds");
				valid = false;
			} else if (!isNonEmpty(searchOptions.type)
					&& !(getServerFunctionCategory().equals("search"))
					&& !(getServerFunctionCategory().equals("apps_blender"))) {
				Log.e("FOLLOWING A SAVED SEARCH ERROR", "Missing: type");
				valid = false;
			}
		}
		return valid;
	}

	private boolean isNonEmpty(String toCheck) {
		return toCheck != null && toCheck.length() > 0;
	}

	/**
	 * The playlist is identified by description: when PreferenceHelper knows one for it, the
	 * follow is removed, otherwise it is created. Returns true in every case, and invalid data
	 * only shows a "Not ready yet" toast.
	 */
	public boolean toggleFollow() {
		if (PreferenceHelper.playlistExists(context, description)) {
			deletePlaylist();
		} else {
			if (isValid()) {
				createPlaylist();
			} else {
				Toast.makeText(context, "Not ready yet", Toast.LENGTH_LONG).show();
			}
		}
		return true;
	}

	private boolean createPlaylist() {
		// A null or empty name shows a toast and returns false before the follow animation or any
		// request starts.
		if (playlistName == null || playlistName.length() < 1) {
			Toast.makeText(context, "No Info", Toast.LENGTH_LONG).show();
			return false;
		} else {
			activity.setFollowAnimating(true, activity);
			String description = this.description;
			String name = this.playlistName;
			String notifyValue = String.valueOf(notify);
			SearchOptions searchOptions = this.searchOptions;
			String iconUrl = this.iconUrl;
			String serverFunctionCategory = this.serverFunctionCategory;
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

			// Analytics reports the text after the first ": " in the description, or the whole
			// description when there is none; "Search: puzzle games" reports "puzzle games".
			String[] parts = description.split(": ", 2);
			String raw = parts.length == 2 ? parts[1] : description;
			AnalyticsTracker.sendEvent(activity, "fetchplus_blender", "Follow Playlist Created", searchOptions.describeWith(raw), 0L);

			// Names are capped at 60 characters, the same limit FeedCard.getPlaylistName applies.
			if (name.length() > 60) {
				name = name.substring(0, 60);
			}
			// Empty strings become null in place, and the local variable refers to the follower's
			// own searchOptions, so later share and delete calls see these nulls too.
			if("".equals(searchOptions.nodeIds)){
				searchOptions.nodeIds = null;
			}
			if("".equals(searchOptions.category)){
				searchOptions.category = null;
			}
			if("".equals(searchOptions.query)){
				searchOptions.query = null;
			}
			if("".equals(searchOptions.type)){
				searchOptions.type = null;
			}
			if("".equals(searchOptions.subCatId)){
				searchOptions.subCatId = null;
			}
			// Parameters are passed as flat name/value pairs: psSourceId is null, sub is "1" or
			// "0" from subCat, and referrer repeats the query.
			HashMap<String, String> params = RequestBuilder.buildParams(activity, new String[]{ 
					"psType", serverFunctionCategory,
					"psSourceId", null,
					"nodeIds", searchOptions.nodeIds,
					"notNodeIds", searchOptions.notNodeIds, 
					"cat", searchOptions.category, 
					"q", searchOptions.query, 
					"sub", searchOptions.subCat ? "1" : "0", 
					"type", searchOptions.type, 
					"psName", name, 
					"psDescription", description,
					"psNotification", notifyValue, 
					"psIconUrl", iconUrl, 
					"pName", searchOptions.publisherName,
					"subCatId", searchOptions.subCatId,
					"allNodes", String.valueOf(searchOptions.allNodes),
					"paid", searchOptions.paid,
					"maxDollars", searchOptions.maxDollars,
					"minRating", searchOptions.minRating,
					"minDownloads", searchOptions.minDownloads,
					"maxDownloads", searchOptions.maxDownloads,
					"sortFilter", searchOptions.sortFilter, 
					"referrer", searchOptions.query, 
					"minEditors", searchOptions.minEditors
			});
			// The logged URL includes the parameters, while the request itself uses the bare
			// endpoint and carries the params map separately.
			Logger.debug("Create user playlist call %s", RequestBuilder.buildUrl(activity, params,
					"/api/json/feed/savePlaylist", false));

			PlaylistRequest request = new PlaylistRequest(activity, RequestBuilder.buildUrl(activity, "/api/json/feed/savePlaylist"), createErrorListener(), params, null);
			// The save listener gets the description and the trimmed name, plus
			// LikeResultListener3 as the result callback.
			request.setListener(PlaylistRequest.createSaveListener(activity, description, name, serverFunctionCategory, true, createResultListener(), AppIntents.getCallback(), request.isActive()));
			RequestManager.getInstance(activity).runInBackground((Runnable) request);

			// These entries and the last saved FeedCard are cleared as soon as the request is
			// queued, without waiting for its response.
			PreferenceHelper.savePreferenceString(preferences, "SearchedByUser", "");
			FeedCard.clearPreferences(preferences);
			return true;
		}
	}

	public Response.ErrorListener createErrorListener() {
        return new FollowErrorListener(this);
    }
	
    private ResultCallback createResultListener() {
        return new LikeResultListener3(this);
    }
		
	private boolean deletePlaylist() {
		if (playlistName == null || playlistName.length() < 1) {
			Toast.makeText(context, "No Info", Toast.LENGTH_LONG).show();
			return false;
		} else {
			activity.setFollowAnimating(true, activity);
			String description = this.description;
			String[] parts = this.description.split(": ", 2);
			String raw = parts.length == 2 ? parts[1] : description;
			// The playlist id is looked up by description, the same key toggleFollow checks, and
			// referrer carries the trait list from searchOptions.
			AnalyticsTracker.sendEvent(activity, "fetchplus_blender", "Follow Playlist Deleted", raw, 0L);
			HashMap<String, String> params = RequestBuilder.buildParams(activity, new String[]{
					"psId", String.valueOf(PreferenceHelper.getPlaylistId(context, description)),
					"referrer", searchOptions.getTraitList()
			});
			Logger.debug("User Playlist Delete call %s", RequestBuilder.buildUrl(activity, params,
					"/api/json/feed/deletePlaylist", false));
			AdIdIntegerRequest request = new AdIdIntegerRequest(activity, RequestBuilder.buildUrl(activity, "/api/json/feed/deletePlaylist"), createDeleteErrorListener(), params, null);
			// On success UnfollowCallback clears the local entries stored for this description;
			// failures go to DeleteErrorListener.
			request.setListener(createUnfollowCallback(description));
			RequestManager.getInstance(activity).runInBackground((Runnable) request);
			return true;
		}
	}

	public boolean share() {
		// Copies playlistName into the shared searchOptions first, so both the subject and the
		// intent carry it.
		searchOptions.playlistName = playlistName;
        String subject = getShareSubject(searchOptions);
		// After the follower's own iconUrl, result rows 1 to 4 supply the next icons, with an
		// empty string for rows that do not exist; searchResults must be non-null.
		Intent intent = AppIntents.createShareIntent(
				context,
				null,
				iconUrl,
				searchResults.getItemCount()>1?searchResults.getAppAt(1).iconUrl : "",
				searchResults.getItemCount() > 2 ? searchResults.getAppAt(2).iconUrl : "",
				searchResults.getItemCount() > 3 ? searchResults.getAppAt(3).iconUrl : "",
				searchResults.getItemCount() > 4 ? searchResults.getAppAt(4).iconUrl : "",
				description, 
				serverFunctionCategory, 
				"fetch_playlist_link", 
				searchOptions, 
				searchOptions.getTraitList(),
				subject,
				ResourceStrings.replaceAppNames(context.getString(R.string.share_footer)));
		
		context.startActivity(intent);
		return true;
	}

	private String getShareSubject(SearchOptions searchOptions) {
		String subject;
		// A non-blank query gives a keyword subject; otherwise the subject names
		// searchOptions.playlistName and depends on whether a playlist is already stored for the
		// description.
		if (searchOptions.query != null && searchOptions.query.trim().length() > 0) {
			subject = ResourceStrings.replaceAppNames(context.getString(R.string.share_subject_search_keyword, searchOptions.query));
		} else {
			int resource;
			if (PreferenceHelper.playlistExists(context, description)) {
				resource = R.string.share_subject_search_followed;
			} else {
				resource = R.string.share_subject_search_unfollowed;
			}
			subject = ResourceStrings.replaceAppNames(context.getString(resource, searchOptions.playlistName));
		}
		return subject;
	}

    public Response.Listener<Integer> createUnfollowCallback(String keyword) {
		return new UnfollowCallback(this, keyword);
    }

    public Response.ErrorListener createDeleteErrorListener() {
        return new DeleteErrorListener(this);
    }
}
