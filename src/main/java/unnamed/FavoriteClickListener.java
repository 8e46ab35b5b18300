/*
 * Click handler for the favorite star. It disables the wish menu item, hides the star and starts
 * an endless glow, then flips the app's starred flag. It sends the favorite call to the server as
 * a background StarAppRequest. Success and error listeners built by StarAppRequest receive the
 * app, the adapter and the DAO, so the result can be applied after the call returns.
 */
package unnamed;

import android.view.View;

import com.android.volley.Request.Priority;

import com.soldenor.android.DetailsActivity;
import com.soldenor.android.bestapps.R;

import java.util.HashMap;

public class FavoriteClickListener implements View.OnClickListener {

    final DetailsActivity activity;

    public FavoriteClickListener(DetailsActivity activity) {
        this.activity = activity;
    }
    
    /**
     * This handles the add/remove to favorites button behavior.
     */
    public void onClick(View v) {
        // Disabling the menu item and hiding the star prevent a second toggle while this request
        // is pending.
        activity.wishMenuItem.setEnabled(false);
        DetailsActivity.wishStarButton.setVisibility(View.GONE);
        activity.animateWishGlow(R.anim.fade_repeat_infinite, false);

        boolean rem = false;

        // The flag is toggled locally before the server answers, and rem records whether this
        // click removes a favorite rather than adds one.
        if (DetailsActivity.getApp(activity).starred) {
            DetailsActivity.getApp(activity).starred = false;
            rem = true;
        } else {
            DetailsActivity.getApp(activity).starred = true;
        }

        // Entries alternate key and value; rem is "true" only for a removal and null when adding,
        // and comment is always null.
        HashMap<String, String> params = RequestBuilder.buildParams(activity, new String[]{
                "packageName", DetailsActivity.getApp(activity).packageName,
                "appTitle", DetailsActivity.getApp(activity).getTitle(),
                "referrer", "fetchplus_detailpage", 
                "rem", rem ? String.valueOf(true) : null,
                "comment", null
            });

        // A full URL that includes the params is built only for the debug log; the request itself
        // gets the bare endpoint URL and the params map separately.
        Logger.debug("Starred app call %s", RequestBuilder.buildUrl(activity, params, "/api/json/userapp/favorite", false));

        // The success listener gets rem and the app so it can act on the outcome. The error
        // listener gets the glow view and the app, whose flag it flips back.
        StarAppRequest req = new StarAppRequest(activity, RequestBuilder.buildUrl(activity, "/api/json/userapp/favorite"), params,
                StarAppRequest.createSuccessListener(activity, DetailsActivity.createAppAdapter(activity, DetailsActivity.getApp(activity)), rem, DetailsActivity.getApp(activity), DetailsActivity.getDao(activity)),
                StarAppRequest.createErrorListener(activity, DetailsActivity.wishStarGlow, DetailsActivity.getApp(activity), null),
                Priority.NORMAL, rem);

        RequestManager.getInstance(activity).runInBackground((Runnable) req);
    }
}
