/*
 * Runs a Callable and reports its outcome to one TaskCallback method: onCancelled when the token
 * is already cancelled or the call throws CancellationException, onFailure for any other
 * exception, and onSuccess with the result otherwise.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

final class CallableDeliveryTask implements Runnable {
    final CancelSignal token;
    final TaskCallback listener;
    final Callable task;

    CallableDeliveryTask(CancelSignal token, TaskCallback listener, Callable task) {
        this.token = token;
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void run() {
        // A null token means the task is never skipped up front.
        if (token != null && token.isCancelled()) {
            listener.onCancelled();
        } else {
            Object result;
            try {
                result = task.call();
            } catch(CancellationException e) {
                listener.onCancelled();
                return;
            } catch(Exception e) {
                listener.onFailure(e);
                return;
            }
            // onSuccess sits outside the try, so an exception it throws propagates from run
            // instead of reaching onFailure.
            listener.onSuccess(result);
        }

    }
}
