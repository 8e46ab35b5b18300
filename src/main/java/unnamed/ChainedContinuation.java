/*
 * When invoked with a completed task, passes the stored callback, next continuation, executor and
 * cancel signal, together with that task, to Task.runTaskContinuation. It always returns null.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Continuation that hands the completed task on to the next continuation.
 */
class ChainedContinuation implements Continuation
{
	final Task task;
	final TaskCallback target;
	final Continuation next;
	final Executor executor;
	final CancelSignal handler;
	
	ChainedContinuation(Task task, TaskCallback target, Continuation next, Executor executor, CancelSignal handler) {
		this.task = task;
		this.target = target;
		this.next = next;
		this.executor = executor;
		this.handler = handler;
	}
	
	@Override
	public Object then(Task compTask)
	{
		return continueWith(compTask);
	}
	public Void continueWith(Task task) {
		
		// Forwards the task passed to then, not the task stored at construction.
		Task.runTaskContinuation(target, next, task, executor, handler);
		return null;
	}
}
