/*
 * Holds the outcome of asynchronous work: a result, an error or a cancelled flag, each read under
 * one lock. Tasks are built only through create(), which wraps a new task in a TaskCallback that
 * producers use to set the outcome. forResult, forError and cancelled return already settled
 * tasks, and call runs a Callable on a given executor. Continuations added before completion are
 * queued and later run in list order by runContinuations; those added after completion go straight
 * to their executor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class Task<TResult> {

	/**
	 * Shared background executor; no method in this class uses it by default.
	 */
	public static final ExecutorService backgroundExecutor = ExecutorHolder.getExecutorService();
    /**
     * Default executor for the continueWith, continueWithTask and onSuccess overloads that take
     * none.
     */
    private static final Executor immediateExecutor = ExecutorHolder.getUiExecutor();

    public static final Executor uiExecutor = ExecutorProvider.getMainExecutor();

	/**
	 * Guards completed, cancelled, result, error and the continuation list; every getter and
	 * registration goes through it.
	 */
	final Object lock = new Object();
    boolean completed;
    boolean cancelled;
    TResult result;
    Exception error;
    /**
     * Set to null by runContinuations, so only callers that read completed as true may skip adding
     * to it.
     */
    private List<Continuation<TResult, Void>> continuations = new ArrayList();

    private Task() {
    }

    public static TaskCallback create() {
        Task task = new Task();
        // The only way to obtain a task, since the constructor is private; callers work with the
        // TaskCallback.
        return new TaskCallback(Objects.requireNonNull(task));
    }

    public boolean isCompleted() {
        synchronized(this.lock) {
            return this.completed;
        }
    }

    public boolean isCancelled() {
        synchronized(this.lock) {
            return this.cancelled;
        }
    }

    public boolean isFaulted() {
        synchronized(this.lock) {
            return this.error != null;
        }
    }

    public TResult getResult() {
        synchronized(this.lock) {
            return this.result;
        }
    }

    public Exception getError() {
        synchronized(this.lock) {
            return this.error;
        }
    }

    public static <TResult> Task<TResult> forResult(TResult value) {
        TaskCallback completionSource = create();
        completionSource.setResult(value);
        return completionSource.getTask();
    }

    public static <TResult> Task<TResult> forError(Exception error) {
        TaskCallback completionSource = create();
        completionSource.setError(error);
        return completionSource.getTask();
    }

    public static <TResult> Task<TResult> cancelled() {
        TaskCallback completionSource = create();
        completionSource.setCancelled();
        return completionSource.getTask();
    }

    /**
     * Overload that passes no cancel signal.
     */
    public static <TResult> Task<TResult> call(Callable<TResult> callable, Executor executor) {
        return call(callable, executor, null);
    }

    public static <TResult> Task<TResult> call(Callable<TResult> callable, Executor executor, CancelSignal cancelSignal) {
        TaskCallback completionSource = create();
        // The runnable is given completionSource and the Callable; the task returned below belongs
        // to that same completionSource, and the method returns without waiting.
        executor.execute(new CallableDeliveryTask(cancelSignal, completionSource, callable));
        return completionSource.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation, Executor executor, CancelSignal cancelSignal) {
        TaskCallback completionSource = create();
        boolean completed;
        synchronized(this.lock) {
            // Check and registration share the lock that runContinuations holds, so the list is
            // never changed while it is being walked; isCompleted re-enters the same monitor,
            // which Java allows.
            completed = isCompleted();
            if (!completed) {
                this.continuations.add(new ContinuationTask(this, completionSource, continuation, executor, cancelSignal));
            }
        }
        if (completed) {
            // Already completed: the continuation is scheduled on executor right away instead of
            // queued.
            runContinuation(completionSource, continuation, this, executor, cancelSignal);
        }
        return completionSource.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(continuation, immediateExecutor, null);
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation, Executor executor) {
        return continueWithTask(continuation, executor, null);
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation, Executor executor, CancelSignal cancelSignal) {
        TaskCallback completionSource = create();
        boolean completed;
        synchronized(this.lock) {
            completed = isCompleted();
            if (!completed) {
                this.continuations.add(new ChainedContinuation(this, completionSource, continuation, executor, cancelSignal));
            }
        }
        if (completed) {
            runTaskContinuation(completionSource, continuation, this, executor, cancelSignal);
        }
        return completionSource.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation) {
        return continueWithTask(continuation, immediateExecutor, null);
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccess(Continuation<TResult, TContinuationResult> continuation, Executor executor, CancelSignal cancelSignal) {
        // cancelSignal is given only to the SuccessContinuation wrapper; the chained call uses the
        // overload without a signal.
        return continueWithTask(new SuccessContinuation(this, cancelSignal, continuation), executor);
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccess(Continuation<TResult, TContinuationResult> continuation) {
        return onSuccess(continuation, immediateExecutor, null);
    }

    static void runContinuation(TaskCallback completionSource, Continuation continuation, Task task, Executor executor, CancelSignal cancelSignal) {
        executor.execute(new CancellableTask(cancelSignal, completionSource, continuation, task));
    }

    static void runTaskContinuation(TaskCallback completionSource, Continuation continuation, Task task, Executor executor, CancelSignal cancelSignal) {
        executor.execute(new ContinuationRunnable(cancelSignal, completionSource, continuation, task));
    }

	final void runContinuations() {
        synchronized(this.lock) {
            for (Continuation<TResult, Void> continuation : this.continuations) {
                try {
                    // Each queued continuation is called on the completing thread while the lock
                    // is held.
                    continuation.then(this);
                } catch (RuntimeException e) {
                    // Any exception stops the loop, so later continuations do not run and the list
                    // is not nulled; checked exceptions are wrapped in RuntimeException.
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            continuations = null;
        }
    }
}
