/*
 * Handles a tap on a search suggestion row, or on its similar button. It sends an analytics event,
 * logs the click by action type, saves the search as a recent suggestion, opens the blender search
 * and finishes the activity. All row data is captured when the row is bound, including the
 * adapter's position at that moment.
 */
package unnamed;

import android.app.Activity;
import android.provider.SearchRecentSuggestions;
import android.view.View;

import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.BlenderSearch;

class SearchResultClickListener implements View.OnClickListener {

	final SearchCursorAdapter adapter;
	final Activity activity;
	final String category;
	final String action;
	final String label;
	final String actionType;
	final String fullText;
	final String blenderId;
	final String query;
	final App app;
	final String resultType;
	final String sortSource;
	final BlenderSearch search;
	final int position;
	
	SearchResultClickListener(SearchCursorAdapter adapter, Activity activity, String category, String action, String label, String actionType, String blenderId, String query, String resultType, App app, String fullText, String sortSource, BlenderSearch search) {
		this.adapter = adapter;
		this.activity = activity;
		this.category = category;
		this.action = action;
		this.label = label;
		this.actionType = actionType;
		this.blenderId = blenderId;
		this.query = query;
		this.app = app;
		this.resultType = resultType;
		this.fullText = fullText;
		this.sortSource = sortSource;
		this.search = search;
		// This is a snapshot because the adapter overwrites position on every bind.
		this.position = adapter.position;
	}
	
	@Override
	public void onClick(View v) {
		
		AnalyticsTracker.sendEvent(activity, category, action, label, 0L);
		
		if(actionType.equals("TRAIT_ACTION")) {
			// position was read from adapter.position when this row was bound, so it holds this
			// row's number.
			FetchGlobal.appHelper.trackSearch(label, "Trait", blenderId, "Click", (query!= null && !query.equals("")) ? query : "<empty>", position, 0, 1, resultType);
		} else if(actionType.equals("TEMPLATE_ACTION")) {
			FetchGlobal.appHelper.trackSearch(label, "Template", blenderId,"Click", (query!= null && !query.equals("")) ? query : "<empty>", position, 0, 1, resultType);
		} else if(actionType.equals("ENTITY_ACTION")) {
			// Entity clicks log as "Similar" with the package name, since for entity rows this
			// listener sits only on the similar button.
			FetchGlobal.appHelper.trackSearch(label,"Similar",app.packageName, "Similar", (query!= null && !query.equals("")) ? query : "<empty>", position, 0,1, resultType);
		} else if(actionType.equals("android.intent.action.SEARCH")) {
			FetchGlobal.appHelper.trackSearch(label, "Keyword",null, "Click", (query!= null && !query.equals("")) ? query : "<empty>", position, 0,1, resultType);
		}
		
		// The mode value passed to SearchRecentSuggestions has to match the mode the provider was
		// set up with.
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(activity,"com.soldenor.android.bestapps.provider.FetchSearchSuggestionsProvider" , 3);
		// fields of the recent entry, separated by ';'
		String referrerTag = fullText +";"+actionType+";"+null+";"+blenderId+";"+query+";"+(("sug".equals(sortSource) && adapter.pkgFilter != null) ? adapter.pkgFilter : app.packageName)+";"+category+";"+action+";"+label+";"+"recent"+";"+Integer.toString(0);
  		// The package field uses the adapter's package filter for "sug" rows when one is set,
  		// otherwise the app's package. The third field is the literal text "null". A recent entry
  		// is saved only when there is a search, but navigation below happens either way.
  		if(search != null) {
  			suggestions.saveRecentQuery(search.name,referrerTag);
  		}
		
  		AppIntents.searchBlender(activity,adapter.analyticsTag,fullText,search);
  		// The suggestion screen closes after handing the search to the blender screen.
  		activity.finish();
	}
}
