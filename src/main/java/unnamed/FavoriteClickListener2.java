/*
 * Handles a tap on a starred row's star area by flipping the app's starred flag and sending a
 * favorite request that adds or removes it. The star is hidden and a progress spinner shown until
 * the request finishes. The success listener gets a callback tied to this row's position and the
 * adapter's starred store, and the error listener gets the adapter. The request runs through the
 * shared RequestManager in the background.
 */
package unnamed;

import android.view.View;

import com.android.volley.Request.Priority;

import com.soldenor.android.bestapps.model.App;

import java.util.HashMap;

class FavoriteClickListener2 implements View.OnClickListener {

	final StarredViewHolder holder;
	final App app;
	final int position;
	
	FavoriteClickListener2(StarredViewHolder holder, App app, int position) {
		this.holder = holder;
		this.app = app;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		
		holder.progress.setVisibility(View.VISIBLE);
		holder.starred.setVisibility(View.GONE);
		
		// The event label is picked before the flag flips, so it describes the change being made:
		// an app that was starred logs "FeedCard Unliked".
		AnalyticsTracker.sendEvent(holder.adapter.activity, "fetchplus_myprofile",
				app.starred ? "FeedCard Unliked" : "FeedCard Liked", app.getTitle(), 0L);

		// remove is true only when the app was starred before this tap; the same value feeds the
		// "rem" parameter and the request.
		boolean remove = false;
		if(app.starred) {
			remove = true;
			app.starred = false;
		} else {
			app.starred = true;
		}

		// alternating keys and values
		String[] params = new String[] { "packageName", app.packageName,
				"appTitle", app.getTitle(),
				"referrer", "fetchplus_myprofile",
				"rem", remove ? String.valueOf(true) : null,
				"comment", null };

		HashMap<String, String> data = RequestBuilder.buildParams(holder.adapter.activity, params);

		Logger.debug("Starred app call %s", RequestBuilder.buildUrl(holder.adapter.activity, data, "/api/json/userapp/favorite", false));

		// The URL logged above carries the parameters, but the request itself is built from the
		// bare endpoint URL plus the data map.
		StarAppRequest request = new StarAppRequest(holder.adapter.activity, RequestBuilder.buildUrl(holder.adapter.activity, "/api/json/userapp/favorite"), data, StarAppRequest.createSuccessListener(holder.adapter.activity, holder.adapter.createCallback(position), remove, app, holder.adapter.starredStore), StarAppRequest.createErrorListener(holder.adapter.activity, null, app, holder.adapter), Priority.NORMAL, remove);

		RequestManager.getInstance(holder.adapter.activity).runInBackground((Runnable) request);
	}
}
