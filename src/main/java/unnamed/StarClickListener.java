/*
 * Toggles the like on a card's app when its like button is tapped: it starts the repeating glow,
 * flips app.starred locally and queues a favorite request whose success goes to a
 * LikeResultCallback that restores the icon.
 */
package unnamed;

import android.view.View;

import com.android.volley.Request.Priority;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;

import java.util.HashMap;

class StarClickListener implements View.OnClickListener {
    final FeedViewHolder2 holder;
    final App app;

    StarClickListener(FeedViewHolder2 holder, App app) {
        this.holder = holder;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        String url = "/api/json/userapp/favorite";
        HashMap<String, String> map;
        StarAppRequest starRequest;
        boolean isUnstar = false;

        // The glow stands in for the like icon until LikeResultCallback shows it again.
        holder.playLikeAnimation(R.anim.fade_repeat_infinite);
        holder.likeButton.setVisibility(View.GONE);

        // Flipping before sending lets isUnstar choose the request mode: a starred app is
        // unstarred and sends rem as "true", while starring sends null for rem.
        if (app.starred) {
            app.starred = false;
            isUnstar = true;

        } else {
            app.starred = true;
        }
        map = RequestBuilder.buildParams(holder.adapter.activity, "packageName", app.packageName, "appTitle",
                app.getTitle(), "referrer", "fetchplus_feed", "rem", isUnstar ? String.valueOf(true) : null,
                "comment", null);
        Logger.debug("Starred app call %s", RequestBuilder.buildUrl(holder.adapter.activity, map, url, false));
        starRequest = new StarAppRequest(holder.adapter.activity, RequestBuilder.buildUrl(holder.adapter.activity, url), map,
                StarAppRequest.createSuccessListener(holder.adapter.activity, holder.createLikeCallback(app), isUnstar, app, holder.adapter.feedListener),
                StarAppRequest.createErrorListener(holder.adapter.activity, holder.likeGlowView, app, null),
                Priority.NORMAL, isUnstar);

        RequestManager.getInstance(holder.adapter.activity).runInBackground((Runnable) starRequest);
    }


}
