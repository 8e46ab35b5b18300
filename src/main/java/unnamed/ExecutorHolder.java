/*
 * Holds one process-wide set of executors, created eagerly when the class loads: a general task
 * pool, a single-thread scheduled executor and a UI executor. Callers reach the pool and the UI
 * executor through the static getters, so every caller shares the same instances.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class ExecutorHolder {
    private static final ExecutorHolder INSTANCE = new ExecutorHolder();
    private final ExecutorService executorService;
    private final ScheduledExecutorService scheduledExecutor;
    private final Executor uiExecutor;

    /**
     * Detects Android from the java.runtime.name system property, lowercased with Locale.US so the
     * device locale cannot change the match; a missing property counts as not Android.
     */
    private static boolean isAndroidRuntime() {
        String runtimeName = System.getProperty("java.runtime.name");
        return runtimeName == null ? false : runtimeName.toLowerCase(Locale.US).contains("android");
    }

    private ExecutorHolder() {
        // A plain JVM gets a cached thread pool, and an Android runtime gets the pool built by
        // AndroidExecutors.
        this.executorService = !isAndroidRuntime() ? Executors.newCachedThreadPool() : AndroidExecutors.newExecutorService();
        this.scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        uiExecutor = new UiExecutor();
    }

    public static ExecutorService getExecutorService() {
        return INSTANCE.executorService;
    }

    static Executor getUiExecutor() {
        return INSTANCE.uiExecutor;
    }

}
