/*
 * Runnable that runs one continuation step of a task chain and reports the outcome to a
 * TaskCallback. The outcome is either cancelled, an error, a null result, or a hand-off to the
 * next ChainedTask.
 */
package unnamed;

import java.util.concurrent.CancellationException;

final class ContinuationRunnable implements Runnable {
  final CancelSignal cancelSignal;
  final TaskCallback callback;
  final TaskContinuation continuation;
  final ChainedTask task;

  ContinuationRunnable(CancelSignal cancelSignal, TaskCallback cb, TaskContinuation cont, ChainedTask task) {
    this.cancelSignal = cancelSignal;
    this.callback = cb;
    this.continuation = cont;
    this.task = task;
  }

  @Override public void run() {
    // A set cancel signal skips the continuation entirely.
    if(cancelSignal != null && cancelSignal.isCancelled())
    {
      callback.setCancelled();
    }
    else
    {
      try {
        ChainedTask continuationTask = (ChainedTask) continuation.then(task);
        if(continuationTask == null)
        {
          callback.setResult(null);
        }
        else
        {
          // When then returns a task, no result is set here; instead that task is continued with a
          // ResultHandler built from this runnable.
          continuationTask.continueWith(new ResultHandler(this));
        }
      } catch(CancellationException e) {
        callback.setCancelled();
      } catch(Exception e) {
        callback.setError(e);
      }
    }
  }
}
