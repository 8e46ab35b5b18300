/*
 * Calls onResult with a null result on target, which must be assigned before run() or the call
 * throws NullPointerException.
 */
package unnamed;

final class CallbackRunnable implements Runnable {
    ResultCallback2 target;

    @Override
    public void run() {
        target.onResult((Object) null);
    }
}
