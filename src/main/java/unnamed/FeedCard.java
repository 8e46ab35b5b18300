/*
 * Carries the display and request data for one followed search card and converts it to the other
 * forms the app uses. The full constructor derives the card from a SearchOptions, the current app
 * and the list of apps shown below it. toJson and fromJson round-trip the card through one
 * preference key, last.search.feedcard, which saveToPreferences, loadFromPreferences and
 * clearPreferences share. fromQueryString, putParam, getParam and toParamId read and write the
 * same fields as query parameters under long names or short numeric ids. toFeedItem and
 * getFeedTitle turn the card into a FeedItem whose label and title depend on feedCardType.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.helper.StringUtils;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.FeedItem;
import com.soldenor.android.bestapps.model.SearchOptions;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for passing around full information about a feedcard including the
 * title, description, type, url to an app icon, that requires data structures
 * beyond what is contained in the feed item 
 */
public class FeedCard {
	//---------THIS VARIABLE REPRESENTS THE TITLE OF THE CARD -----------
	public String playlistName; 

	//description of the playlist
	public String playlistDescription; 

	//the type of the feedcard (Search, Similarsearch, Appsfinder, ...)
	public String feedCardType; 

	//category sent to the server (blender, similar_app, ...)
	public String serverFunctionCategory; 

	//category used for analytics
	public String analyticsCategory; 

	//title of app 
	public String appTitle; 
	
	//the type of app
	public String appType;
	
	//the url of the app
	public String appUrl; 

	//the url of the app
	public String appUrl1;

	//the url of the app
	public String appUrl2;

	//the url of the app
	public String appUrl3;

	//the url of the app
	public String appUrl4;
	
	//text shown for the number of new games or apps per week
	public String gamesPerWeek;
	
	//the total number of followers
	public String numOfFollowers;
	
	//the icon for the category of template
	public String templateIcon; 

	//list of traits used to create a new card
	public String traitList; 

	//should the template be played using all nodes
	public boolean allNodes; 

	//creation time in milliseconds
	public long timestamp; 
	
	// search option to be used for store templates 
	//even if no long playlist name is passed
	public SearchOptions searchOptions;
	
	/**
	 * Returns null only when both arguments are null. A "Search" tag returns opts.query passed
	 * through StringUtils.formatQuery. Every other tag, including "Similarsearch" and a null tag
	 * with non-null opts, joins opts.traits with " + ", so traits [a, b] become "a + b".
	 */
	public static String formatTraits(String traitListString, SearchOptions opts, String order) {	
		
		if (traitListString == null && opts == null){
			return null;
		}
		
		if ("Search".equals(traitListString)) {
			return
					  StringUtils.formatQuery(opts.query);
		} else if ("Similarsearch".equals(traitListString)) {
			return
					  TextUtils.join(" + ", opts.traits);
		} else {
			return
					  TextUtils.join(" + ", opts.traits);
		}
	}
	
	/**
	 * Used by fromJson and fromQueryString, which fill the fields afterwards; until then every
	 * field is null, false or 0.
	 */
	public FeedCard(){
	}
		
	/**
	 * Constructor creates feedcards based on the HomeFeed layout
	 * @param context
	 * @param feedCardType
	 * @param searchOptions
	 * @param currentApp
	 * @param bottomApps
	 * @param totalFollowers
	 * @param iconUrl
	 */
	public FeedCard(Context context, String feedCardType, SearchOptions searchOptions, App currentApp, List<App> bottomApps, String totalFollowers, String iconUrl){
		//params 
		this.feedCardType = feedCardType;
		this.searchOptions = searchOptions; 

		//app title - title of application
		//app type - type of application
		this.appType = currentApp.appType;
		// currentApp must be non-null, because its type, title and icon fill the card's main
		// fields directly.
		this.appTitle = currentApp.title;
		this.appUrl = currentApp.iconUrl;
		// The four extra icons come from bottomApps indexes 2 to 5, so indexes 0 and 1 are not
		// used here. Each slot stays null when the list is too short or that app or its icon is
		// null; with six apps, appUrl1 to appUrl4 take the icons at indexes 2, 3, 4 and 5.
		if ((bottomApps != null) && (bottomApps.size()>2) && (bottomApps.get(2) != null) 
				&& (bottomApps.get(2).iconUrl != null)) {
			this.appUrl1 = bottomApps.get(2).iconUrl;
		}
		if ((bottomApps != null) && (bottomApps.size()>3) 
				&& (bottomApps.get(3) != null) && (bottomApps.get(3).iconUrl != null)) {
			this.appUrl2 = bottomApps.get(3).iconUrl;
		}
		if ((bottomApps != null) && (bottomApps.size()>4) 
				&& (bottomApps.get(4) != null) && (bottomApps.get(4).iconUrl != null)) {
			this.appUrl3 = bottomApps.get(4).iconUrl;
		}
		if ((bottomApps != null) && (bottomApps.size()>5) 
				&& (bottomApps.get(5) != null) && (bottomApps.get(5).iconUrl != null)) {
			this.appUrl4 = bottomApps.get(5).iconUrl;
		}
		this.numOfFollowers = totalFollowers;
		// A null or empty iconUrl falls back to a fixed default template icon address.
		this.templateIcon = (iconUrl == null) || iconUrl.length() <=0 ? "http://cdn.example/assets/tem_ic_amazinggraphics.png" : iconUrl;
		
		// With no templateId, the text depends on how many comma-separated traits there are: two
		// traits give a fixed "5 New ..." text, and any count other than one or two gives the
		// resource string with 3 for games or 10 for apps. One trait, or any templateId, gives 10
		// for both. For example "a,b,c" on a GAME card gives the games string with 3.
		// searchOptions and appType must be non-null here.
		if (searchOptions.templateId == null && searchOptions.getTraitList().split(",").length != 1){
			if (searchOptions.getTraitList().split(",").length == 2){
				this.gamesPerWeek = (appType.equalsIgnoreCase("GAME") ? "5 New Games in a week" : "5 New Apps in a week");
			} else {
				this.gamesPerWeek = (appType.equalsIgnoreCase("GAME") ? context.getResources().getString(R.string.feedcard_new_games_in_a_week, 3) : context.getResources().getString(R.string.feedcard_new_apps_in_a_week, 10));
			}
		} else {
			this.gamesPerWeek = (appType.equalsIgnoreCase("GAME") ?  context.getResources().getString(R.string.feedcard_new_games_in_a_week, 10) : context.getResources().getString(R.string.feedcard_new_apps_in_a_week, 10));
		}
		
		// Wall-clock milliseconds at construction; toFeedItem copies it into the FeedItem and
		// toJson persists it.
		this.timestamp = new Date().getTime();
		
		// A non-empty publisherName marks the card as a similar_app request; otherwise the server
		// category is blender. The analytics category is blender in both cases.
		if (searchOptions.publisherName != null && searchOptions.publisherName.length() > 0){
			this.serverFunctionCategory = "similar_app";
		} else{
			this.serverFunctionCategory = "blender";
		}
		this.analyticsCategory = "blender";
		
		//not played using all nodes
		this.allNodes = false;
	}
	
	/**
	 * Saves the feedCard the preferences
	 * @param preferences Which preferences to use
	 */
	public void saveToPreferences(SharedPreferences preferences, Context context) {
		// Needs a Context because toJson stores the display name from getPlaylistName and resolves
		// an empty templateIcon from default preferences.
		PreferenceHelper.savePreferenceString(preferences, "last.search.feedcard", toJson(context).toString());
	}
	
	/**
	 * Saves the feedCard to default preferences
	 */
	public void saveToDefaultPreferences(Context context) {
		// Writes an empty string first and then the JSON, so the value left under
		// last.search.feedcard is the JSON.
		PreferenceHelper.savePreferenceString(PreferenceManager.getDefaultSharedPreferences(context), "last.search.feedcard", "");
		PreferenceHelper.savePreferenceString(PreferenceManager.getDefaultSharedPreferences(context), "last.search.feedcard", toJson(context).toString());
	}

	/**
	 * Outlines the conversion of the object to a feedItem
	 * @return
	 */
	public FeedItem toFeedItem(Context context) {
		// itemType is 1 and notification false for every card. metadata prefers the card's own
		// playlistName and reads searchOptions.playlistName only when that is null, so
		// searchOptions must be non-null in that case.
		FeedItem feedItem = new FeedItem();
		feedItem.itemType = 1;
		feedItem.label = feedCardType;
		feedItem.metadata = (this.playlistName != null ? this.playlistName : this.searchOptions.playlistName);
		feedItem.timestamp = this.timestamp;
		feedItem.notification = false;
		feedItem.reasonTitle = getFeedTitle(context);
		return feedItem;
	}
	
	/*
	 * Method to return display text based on the type of feedcard
	 */
	public String getFeedTitle(Context context) {
		// The checks ignore case and run in order; any type not listed, including null, falls
		// through to the blender title.
		if ("Search".equalsIgnoreCase(feedCardType)) {
			return context.getString(R.string.feed_follow_recent_search);
		} if ("launcher_bam_search".equalsIgnoreCase(feedCardType)) {
			return context.getString(R.string.feed_follow_recent_bam);
		} if ("Appsfinder".equalsIgnoreCase(feedCardType)) {
			return context.getString(R.string.feed_follow_recent_appfinder);
		} if ("Similarsearch".equalsIgnoreCase(feedCardType)) {
			return context.getString(R.string.feed_follow_recent_similar_search);
		} if ("fetch_playlist_link".equalsIgnoreCase(feedCardType)) {
			return context.getString(R.string.feed_follow_shared_search);
		} else { //default
			return context.getString(R.string.feed_follow_recent_blender);
		}
    }
	
	/*
	 * Method to return display text based on the type of traits and feedcard
	 */
	public String getPlaylistName(Context context) {
		String playlistNameStr = appTitle;
		// Search, Appsfinder and any other non-Similarsearch type use playlistName, falling back
		// to searchOptions.playlistName only when playlistName is null and searchOptions exists.
		if ("Search".equalsIgnoreCase(feedCardType)) {
			playlistNameStr = (this.playlistName == null && this.searchOptions != null) ? 
					this.searchOptions.playlistName : this.playlistName;
		} else if ("Appsfinder".equalsIgnoreCase(feedCardType)) {
			playlistNameStr = (this.playlistName == null && this.searchOptions != null) ? 
					this.searchOptions.playlistName : this.playlistName;
		} else if ("Similarsearch".equalsIgnoreCase(feedCardType)) {
			// Similarsearch builds the name from appTitle and the number of " + "-separated parts
			// in searchOptions.playlistName. An appType of exactly APPLICATION picks the apps
			// string, and any other value picks the games string.
			int resource;
			if ("APPLICATION".equals(appType)) {
				resource = R.string.feed_apps_similar;
			} else {
				resource = R.string.feed_games_similar;
			}
			int traitsCount = 0;
			// A null playlistName leaves the count at 0, and an empty one splits into no parts, so
			// both return the raw playlistName field unchanged.
			if (searchOptions.playlistName != null) {
				traitsCount = TextUtils.split(searchOptions.playlistName, " \\+ ").length;
			}
			if (traitsCount == 0) {
				playlistNameStr = this.playlistName;
			}
			if (traitsCount == 1) {
				// With one part equal to appTitle, ignoring case, only appTitle is formatted;
				// otherwise " + " and the part are appended. For example appTitle "Chess" with
				// playlistName "Puzzle" formats "Chess + Puzzle".
				String traitName = searchOptions.playlistName.equalsIgnoreCase(appTitle) ? "" : " + " + searchOptions.playlistName;
				playlistNameStr = context.getResources().getString(resource, appTitle + traitName);
			} else if (traitsCount>1) {
				// Two or more parts are summarised by count: appTitle "Chess" with "A + B + C"
				// formats "Chess + 3 traits".
				String traits = " + " + String.valueOf(traitsCount) + " traits"; 
				playlistNameStr = context.getResources().getString(resource, appTitle + traits);
			}
		} else {
			playlistNameStr = (this.playlistName == null && this.searchOptions != null) ? 
					this.searchOptions.playlistName : this.playlistName;
		}

		// Names longer than 60 characters are cut to their first 60; createPlaylist applies the
		// same limit before sending.
		return (playlistNameStr != null && playlistNameStr.length() > 60) ? playlistNameStr.substring(0, 60) : playlistNameStr;
	}
	
	/**
	 * Get JSON Object representation of this object
	 * Used for storing preferences
	 */
	public JSONObject toJson(Context context) {
	    // A JSONException stops the remaining puts and is only logged, so the returned object may
	    // be partly filled.
	    JSONObject json = new JSONObject();
	    try {
			// The stored playlistName is the display name from getPlaylistName, not the raw field,
			// and fromJson reads it back into playlistName.
			json.put("playlistName", this.getPlaylistName(context));
	    	json.put("playlistDescription", this.playlistDescription);
	    	json.put("feedCardType", this.feedCardType);

			json.put("serverFunctionCategory", this.serverFunctionCategory);
			json.put("analyticsCategory", this.analyticsCategory);

			json.put("appTitle", this.appTitle);
			json.put("appType", this.appType);
			// Optional fields are written only when non-null, so fromJson leaves any missing ones
			// null.
			if (this.appUrl != null){
				json.put("appUrl", this.appUrl);
			}
			if (this.appUrl1 != null){
				json.put("appUrl1", this.appUrl1);
			}
			if (this.appUrl2 != null){
				json.put("appUrl2", this.appUrl2);
			}
			if (this.appUrl3 != null){
				json.put("appUrl3", this.appUrl3);
			}
			if (this.appUrl4 != null){
				json.put("appUrl4", this.appUrl4);
			}
			if (this.gamesPerWeek != null){
				json.put("gamesPerWeek", this.gamesPerWeek);
			}
			if (this.numOfFollowers != null){
				json.put("numOfFollowers", this.numOfFollowers);
			}
			if (this.templateIcon != null){
				String icon = this.templateIcon;
				// An empty templateIcon is looked up as BACKUP_TEMPLATE_ICON in default
				// preferences, passing the empty icon as the fallback value.
				if (icon.length() <= 0){
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
					icon = PreferenceHelper.getPreferenceString(preferences, "BACKUP_TEMPLATE_ICON", this.templateIcon);
				}
				json.put("templateIcon", icon);
			}
			
			// JSONObject.put with a null value removes the key, so a null traitList,
			// playlistDescription or name is absent from the output rather than stored as null.
			json.put("traitList", this.traitList);
										
			json.put("allNodes", this.allNodes);

			json.put("timestamp", this.timestamp);
			
			// searchOptions must be non-null here; its own toJson supplies the nested object.
			json.put("searchOptions", this.searchOptions.toJson());
		} catch (JSONException ex) {
			Log.e("FeedCard", "conversion to json failed");
		}
		return json;
	}

	/**
	 * Returns null only for null input. Text that fails to parse is logged and still yields a
	 * FeedCard with every field at its default, and a type mismatch part-way through stops reading
	 * but keeps the fields already set.
	 */
	public static FeedCard fromJson(String json) {
		FeedCard feedCard = null;
		if (json != null) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(json);
			} catch (JSONException ex) {
				Log.e("FeedCard", "conversion from json failed");
			}
			feedCard = new FeedCard();
			try {
				if (jsonObject != null) {
					if (jsonObject.has("playlistName")) {
						feedCard.playlistName = jsonObject.getString("playlistName");
					}
					if (jsonObject.has("playlistDescription")) {
						feedCard.playlistDescription = jsonObject.getString("playlistDescription");
					}
					// Unlike the other fields, feedCardType becomes an empty string when absent,
					// so isValid does not reject a card only for lacking it.
					feedCard.feedCardType = jsonObject.has("feedCardType") ? jsonObject.getString("feedCardType") : "";
					
					if (jsonObject.has("serverFunctionCategory")) {
						feedCard.serverFunctionCategory = jsonObject.getString("serverFunctionCategory");
					}
					if (jsonObject.has("analyticsCategory")) {
						feedCard.analyticsCategory = jsonObject.getString("analyticsCategory");
					}
					if (jsonObject.has("appTitle")) {
						feedCard.appTitle = jsonObject.getString("appTitle");
					}
					if (jsonObject.has("appType")) {
						feedCard.appType = jsonObject.getString("appType");
					}
					if (jsonObject.has("appUrl")) {
						feedCard.appUrl = jsonObject.getString("appUrl");
					}
					if (jsonObject.has("appUrl1")) {
						feedCard.appUrl1 = jsonObject.getString("appUrl1");
					}
					if (jsonObject.has("appUrl2")) {
						feedCard.appUrl2 = jsonObject.getString("appUrl2");
					}
					if (jsonObject.has("appUrl3")) {
						feedCard.appUrl3 = jsonObject.getString("appUrl3");
					}
					if (jsonObject.has("appUrl4")) {
						feedCard.appUrl4 = jsonObject.getString("appUrl4");
					}
					if (jsonObject.has("gamesPerWeek")) {
						feedCard.gamesPerWeek = jsonObject.getString("gamesPerWeek");
					}
					if (jsonObject.has("numOfFollowers")) {
						feedCard.numOfFollowers = jsonObject.getString("numOfFollowers");
					}
					if (jsonObject.has("templateIcon")) {
						feedCard.templateIcon = jsonObject.getString("templateIcon");
					}
										
					if (jsonObject.has("traitList")) {
						feedCard.traitList = jsonObject.getString("traitList");
					}
					if (jsonObject.has("allNodes")) {
						feedCard.allNodes = jsonObject.getBoolean("allNodes");
					}

					if (jsonObject.has("timestamp")) {
						feedCard.timestamp = jsonObject.getLong("timestamp");
					}
					if (jsonObject.has("searchOptions")) {
						// Without this key searchOptions stays null, and toJson would then need it
						// set before saving again.
						feedCard.searchOptions = SearchOptions.fromJson(jsonObject.getJSONObject("searchOptions"));
					}
					
				}
			} catch (JSONException ex) {
				Log.e("FeedCard", "conversion from json failed");
			}
		}
		return feedCard;
	}

	/**
	 * Loads a search from preferences
	 * @param preferences Which preferences loaded from
	 */
	public static FeedCard loadFromPreferences(SharedPreferences preferences) {
		FeedCard feedCard;
		String json = preferences.getString("last.search.feedcard", null);
		// A missing, empty or blank entry, such as the empty string clearPreferences leaves,
		// yields null instead of an empty card.
		if (json == null || json.trim().length() == 0) {
			feedCard = null;
		} else {
			feedCard = FeedCard.fromJson(json);
		}
		return feedCard;
	}
	
	/**
	 * Clear last search from preferences
	 * @param preferences Which preferences loaded from
	 */
	public static void clearPreferences(SharedPreferences preferences) {
		// Stores an empty string instead of removing the key; loadFromPreferences treats that
		// value as no saved card.
		PreferenceHelper.savePreferenceString(preferences, "last.search.feedcard", "");
	}

	/**
	 * Each field is read under either its long name or its numeric id from toParamId, so both
	 * forms of query string work. The server category is read from psType, and playlistName comes
	 * from the SearchOptions built from the same parameters.
	 */
	public static FeedCard fromQueryString(String queryString) {
		Map<String, String> params = UrlUtils.parseQuery(queryString);
		FeedCard feedCard = new FeedCard();
		feedCard.appUrl = getParam(params, "appUrl");
		feedCard.appUrl1 = getParam(params, "appUrl1");
		feedCard.appUrl2 = getParam(params, "appUrl2");
		feedCard.appUrl3 = getParam(params, "appUrl3");
		feedCard.appUrl4 = getParam(params, "appUrl4");
		feedCard.gamesPerWeek = getParam(params, "gamesPerWeek");
		feedCard.numOfFollowers = getParam(params, "numOfFollowers");
		feedCard.templateIcon = getParam(params, "templateIcon");
		feedCard.appType = getParam(params, "appType");
		feedCard.appTitle = getParam(params, "appTitle");
		feedCard.feedCardType = getParam(params, "feedCardType");
		feedCard.serverFunctionCategory = getParam(params, "psType");
		feedCard.playlistDescription = getParam(params, "playlistDescription");
		feedCard.searchOptions = new SearchOptions(params);
		feedCard.playlistName = feedCard.searchOptions.playlistName;
		return feedCard;
	}

	public static void putParam(Map<String, String> map, String key, String value) {
		// Skips null, empty and whitespace-only values and stores the rest under the numeric id,
		// so appUrl2 is written as "9".
		if (value != null && value.trim().length() != 0) {
			map.put(toParamId(key), value);
		}
	}

	public static String getParam(Map<String, String> map, String key) {
		// Tries the long key first and only then its numeric id, so getParam(map, "appTitle")
		// finds either "appTitle" or "3"; it returns null when neither is present.
		String newKey = map.containsKey(key) ? key : toParamId(key);
		return map.get(newKey);
	}

	/**
	 * Known field names map to fixed numeric ids, with appUrl4 at 15 after the others. Unknown
	 * names such as psSourceId pass through unchanged, and null stays null. Changing an id changes
	 * the key that both putParam and fromQueryString use.
	 */
	public static String toParamId(String key) {
		String newKey;
		if (key == null) {
			newKey = null;
		} else if (key.equals("appUrl")) {
			newKey = "1";
		} else if (key.equals("appType")) {
			newKey = "2";
		} else if (key.equals("appTitle")) {
			newKey = "3";
		} else if (key.equals("playlistName")) {
			newKey = "4";
		} else if (key.equals("feedCardType")) {
			newKey = "5";
		} else if (key.equals("psType")) {
			newKey = "6";
		} else if (key.equals("playlistDescription")) {
			newKey = "7";
		} else if (key.equals("appUrl1")) {
			newKey = "8";
		} else if (key.equals("appUrl2")) {
			newKey = "9";
		} else if (key.equals("appUrl3")) {
			newKey = "10";
		} else if (key.equals("gamesPerWeek")) {
			newKey = "11";
		} else if (key.equals("numOfFollowers")) {
			newKey = "12";
		} else if (key.equals("templateIcon")) {
			newKey = "13";
		} else if (key.equals("templateId")) {
			newKey = "14";
		} else if (key.equals("appUrl4")) {
			newKey = "15";
		} else {
			newKey = key;
		}
		return newKey;
	}

	/**
	 * Returns whether name, type, server category and description are all set
	 */
	public boolean isValid() {
		// Only null is checked, so the empty feedCardType that fromJson can set still counts as
		// set.
		return this.playlistName != null && this.feedCardType != null && this.serverFunctionCategory != null && this.playlistDescription != null;
	}

}
