package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Runs the continuation unless the signal is already cancelled, then completes the task with its
 * result, or fails it with the continuation's exception.
 */
final class CancellableTask implements Runnable {

    final CancelSignal loader;
    final TaskCallback fetchTask;
    final Continuation then;
    final Task input;

    CancellableTask(CancelSignal loader, TaskCallback fetchTask, Continuation then, Task input) {
        this.loader = loader;
        this.fetchTask = fetchTask;
        this.then = then;
        this.input = input;
    }

    @Override
    public void run() {
        // A null signal means the task cannot be cancelled before it starts.
        if ((loader == null) || !loader.isCancelled()) {
            try {
                Object result = then.then(input);
                fetchTask.complete(result);
            } catch (CancellationException cx) {
                // A cancellation thrown by the continuation marks the task cancelled rather than
                // completed.
                fetchTask.setCancelled();
            } catch (Exception ex) {
                // Any other exception fails the task.
                fetchTask.setError(ex);
            }
        } else {
            fetchTask.setCancelled();
        }
    }
}
