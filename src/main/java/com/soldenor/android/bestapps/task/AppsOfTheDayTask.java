/*
 * Runs the feed request in doInBackground off the main thread, filters it to app cards, then
 * onPostExecute passes that list to listener on the main thread. A failed fetch returns null
 * before any analytics event is sent.
 */
package com.soldenor.android.bestapps.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.FeedItem;
import com.soldenor.android.bestapps.model.RecoResult;
import com.soldenor.android.bestapps.task.listener.TaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the day's apps, the first page of the widget feed, and hands the app cards to the
 * listener; null when the feed could not be read.
 */
public class AppsOfTheDayTask extends AsyncTask<String, Void, List<App>> {

    /**
     * Read only in onPostExecute, so it may be set after execute() as long as the task has not
     * finished; if it is left null, the result is dropped.
     */
    public TaskListener listener;

    private final Context context;
    private final Tracker tracker;

    public AppsOfTheDayTask(Context context, Tracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    @Override
    protected List<App> doInBackground(String... params) {
        // The execute() params are ignored; the request always asks for page 1 with widget set to
        // true, given as key/value pairs.
        RecoResult result = FeedItem.fetchFeedWithRequest(context, null, false,
                new String[]{"page", "1", "widget", "true"});
        if (result == null) {
            return null;
        }
        List<App> apps = new ArrayList<App>();
        for (FeedItem item : result.getFeedItems()) {
            // Only items of type 0 are kept; the rest of the feed is skipped.
            if (item.getItemType() == 0) {
                apps.add(item.getApp());
            }
        }
        // The event value is the count kept, e.g. 10 feed items with 7 of type 0 sends 7.
        tracker.send(new HitBuilders.EventBuilder().setCategory("widget").setAction("apps of the day")
                .setValue(apps.size()).build());
        return apps;
    }

    @Override
    protected void onPostExecute(List<App> apps) {
        if (listener != null) {
            listener.onTaskComplete(apps);
        }
    }
}
