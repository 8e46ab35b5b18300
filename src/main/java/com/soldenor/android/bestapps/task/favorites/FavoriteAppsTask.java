package com.soldenor.android.bestapps.task.favorites;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.Message;
import com.soldenor.android.bestapps.task.listener.TaskListener;

import java.util.List;

import unnamed.BestAppsApi;

/**
 * Loads the user's starred apps from the server (the starred list of /api/json/comments/recent,
 * as the profile's starred tab reads it) and hands them to the listener.
 */
public class FavoriteAppsTask extends AsyncTask<String, Void, List<App>> {

    public TaskListener listener;

    private final Context context;

    public FavoriteAppsTask(Context context) {
        this.context = context;
    }

    @Override
    protected List<App> doInBackground(String... params) {
        try {
            return Message.parseStarred(BestAppsApi.requestApi("/api/json/comments/recent", context,
                    "allMessageTypes", "true", "filteredByUser", "true").getJson());
        } catch (Exception e) {
            Log.e("bam", "starred apps for the widget", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<App> apps) {
        if (listener != null) {
            listener.onTaskComplete(apps);
        }
    }
}
