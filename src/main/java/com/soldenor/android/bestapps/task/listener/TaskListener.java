package com.soldenor.android.bestapps.task.listener;

import com.soldenor.android.bestapps.model.App;

import java.util.List;

/**
 * Gets the apps a widget task loaded, on the main thread; null when the load failed.
 */
public interface TaskListener {
    void onTaskComplete(List<App> apps);
}
