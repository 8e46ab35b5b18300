/*
 * Holds a completion source, a continuation, an executor and a token given at construction. When
 * then is called with an l, it passes that argument, not the stored task, together with the other
 * four held values to the static l.c, and returns null.
 */
package unnamed;

import java.util.concurrent.Executor;

/* package */ class ContinuationTask implements k {
  final u completionSource;
  final l task;
  final k continuation;
  final Executor executor;
  final j cancellationToken;

  ContinuationTask(
    l task,
    u completionSource,
    k continuation,
    Executor executor,
    j cancellationToken
  ) {
    this.task = task;
    this.completionSource = completionSource;
    this.continuation = continuation;
    this.executor = executor;
    this.cancellationToken = cancellationToken;
  }

  @Override
  public Object then(l task) {
    return continueTask(task);
  }

  public Void continueTask(l task) {
    l.c(
      this.completionSource, this.continuation, task, this.executor, this.cancellationToken
    );
    return null;
  }
}
