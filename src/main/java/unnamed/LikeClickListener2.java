/*
 * Toggles an app's like state when the like button is tapped. It starts the glow, flips
 * app.starred locally and queues a favorite request to run in the background. The request sends
 * "rem" as true only when un-liking. On success, StarAppRequest's listener receives
 * LikeResultCallback2; on error, its listener receives the glow view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.android.volley.Request.Priority;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;

import java.util.HashMap;

class LikeClickListener2 implements View.OnClickListener {
    final AppRowHolder holder;
    final App app;

    LikeClickListener2(AppRowHolder holder, App app) {
        this.holder = holder;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        holder.startGlow(R.anim.fade_repeat_infinite);
       holder.likeIcon.setVisibility(View.GONE);

        // remove is set when the app was starred before this tap, and it is passed to both the
        // request and its success listener.
        boolean remove = false;

        AnalyticsTracker.sendEvent(holder.adapter.context,"fetchplus_like_myapps", "Like App Clicked", holder.adapter.screenName, 0L);

        if (app.starred) {
            app.starred = false;
            remove = true;
        } else {
            app.starred = true;
        }
        // "rem" is null when liking, so the only difference in the request is the removal flag.
        HashMap<String, String> arguments = RequestBuilder.buildParams(holder.adapter.context,
                "packageName", app.packageName,
                "appTitle", app.getTitle(),
                "referrer", "fetchplus_like_myapps",
                "rem", remove ? String.valueOf(true) : null,
                "comment", null
        );
        // This URL is built only for the debug log; the request itself gets the base path and the
        // arguments separately.
        String query = RequestBuilder.buildUrl(holder.adapter.context, arguments, "/api/json/userapp/favorite", false);
        Logger.debug("Starred app call %s", query);
        StarAppRequest request = new StarAppRequest(holder.adapter.context,
                RequestBuilder.buildUrl(holder.adapter.context, "/api/json/userapp/favorite"),
                arguments,
                StarAppRequest.createSuccessListener(
                        (Activity) holder.adapter.context,
                        holder.createResultCallback(app), remove, app, holder.adapter.listener),
                StarAppRequest.createErrorListener(holder.adapter.context, holder.likeGlow, app, null),
                Priority.NORMAL,
                remove);
        RequestManager manager = RequestManager.getInstance(holder.adapter.context);
        manager.runInBackground((Runnable) request);
    }
}
