/*
 * Handles a choice from a feed card's popup menu, switching on the item id that
 * FeedViewHolder2.showMenu assigned. Id 0 opens a saved search for the card's playlist, 1 opens
 * similar apps, 2 starts a share email, 3 toggles the app's like and sends it to the server, and 4
 * slides the card out, removes it and reports a thumbs-down. The requests for 3 and 4 are built
 * with RequestBuilder and handed to RequestManager's background runner.
 */
package unnamed;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;

import com.android.volley.Request.Priority;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.BlenderSearch;
import com.soldenor.android.bestapps.model.FeedItem;

import java.util.HashMap;

class FeedMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final FeedViewHolder2 holder;
    final FeedItem item;
    final View itemView;

    FeedMenuItemClickListener(FeedViewHolder2 holder, FeedItem item, View itemView) {
        this.holder = holder;
        this.item = item;
        this.itemView = itemView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        String url;
        HashMap<String, String> params;
        BlenderSearch blenderSearch;
        Animation slideOutAnimation;
        App app;
        // These ids match the ones added in FeedViewHolder2.showMenu; any other id matches no case
        // and does nothing.
        switch (menuItem.getItemId()) {
            case 0:
                // The playlist name is passed as both of the last two arguments.
                blenderSearch = BlenderSearch.forSavedSearch(item.getSourceId(),
                        item.getPlaylistName(), item.getPlaylistName());

                AppIntents.openBlender(holder.adapter.activity, "fetchplus_searchresults_menuclick_feed_liked_search",
                        blenderSearch);
                break;
            case 1:
                blenderSearch = BlenderSearch.forApp(item.getApp());

                AppIntents.openBlender(holder.adapter.activity, "fetchplus_searchresults_menuclick_feed_similar",
                        blenderSearch);
                break;
            case 2:
                holder.adapter.activity
                        .startActivity(AppIntents.createEmailIntent(holder.adapter.activity, item.getApp(),
                                "fetchplus_feed_card"));
                break;
            case 3:
                url = "/api/json/userapp/favorite";
                AnalyticsTracker.sendEvent(holder.context, "fetchplus_feed", "FeedCard Liked",
                        item.getApp().getTitle(), 0L);

                // The local starred flag is flipped before the request is sent, so the next menu
                // built for this card already shows the new state; isUnstar records which way the
                // toggle went.
                boolean isUnstar = false;
                app = item.getApp();

                if (app.starred) {
                    app.starred = false;
                    isUnstar = true;

                } else {
                    app.starred = true;
                }
                // rem is the string "true" only when a like is being removed; otherwise null is
                // passed for it, as it is for comment.
                params = RequestBuilder.buildParams(holder.adapter.activity, "packageName", app.packageName,
                        "appTitle", app.getTitle(), "referrer", "fetchplus_feed", "rem",
                        isUnstar ? String.valueOf(true) : null, "comment", null);
                Logger.debug("Starred app call %s", RequestBuilder.buildUrl(holder.adapter.activity, params, url, false));
                // On success a LikeResultCallback bound to this holder restores the like icon; the
                // error listener gets the glow view and the app.
                StarAppRequest starRequest = new StarAppRequest(holder.adapter.activity,
                        RequestBuilder.buildUrl(holder.adapter.activity, url), params, StarAppRequest.createSuccessListener(
                        holder.adapter.activity, holder.createLikeCallback(app), isUnstar, app, holder.adapter.feedListener),
                        StarAppRequest.createErrorListener(holder.adapter.activity, holder.likeGlowView, app, null), Priority.NORMAL,
                        isUnstar);

                RequestManager.getInstance(holder.adapter.activity).runInBackground((Runnable) starRequest);
                break;
            //Lose It Callback
            case 4:
                //Slide the card out, then remove it
                slideOutAnimation = AnimationUtils
                        .loadAnimation(holder.adapter.activity, R.anim.slide_out_left);
                // The delay below reuses this 500 ms duration, so the item leaves the adapter only
                // when the slide-out has finished.
                slideOutAnimation.setDuration(500L);
                itemView.startAnimation(slideOutAnimation);
                // Handler() binds to the looper of the calling thread, the UI thread that delivers
                // menu clicks, so RemoveItemRunnable changes the adapter on that thread.
                new Handler().postDelayed(new RemoveItemRunnable(this), slideOutAnimation.getDuration());

                AnalyticsTracker.sendEvent(holder.context, "fetchplus_feed", "App Lose It",
                        item.getApp().getPackageName(), 0L);

                url = "/api/json/feed/thumbsDown";
                params = RequestBuilder.buildParams(holder.adapter.activity, "itemId",String.valueOf(item.getFeedItemId()), "remove", String.valueOf(false));

                Logger.debug("Love it Lose it call %s", RequestBuilder.buildUrl(holder.context, params, url, false));
                VoteToastRequest voteRequest= new VoteToastRequest(holder.adapter.activity,
                        RequestBuilder.buildUrl(holder.adapter.activity, url), params,
                        VoteToastRequest.createSuccessListener(holder.adapter.activity),
                        VoteToastRequest.createErrorListener(holder.adapter.activity),
                        Priority.NORMAL
                );
                // The toast is shown as soon as the choice is made, before the request is queued.
                VoteToastRequest.showToast(holder.adapter.activity, null, item, "thumbsDown", false);

                RequestManager.getInstance(holder.adapter.activity).runInBackground((Runnable) voteRequest);
                break;
        }

        // Returns false for every choice, so the click is reported as not consumed.
        return false;
    }


}
