/*
 * Declares start, progress, message and finish callbacks, plus a progress getter.
 */
package unnamed;

public interface StatusListener {

    void onStart();

    void onProgress(int arg1);
    //arg1 - message
    void onMessage(String arg1);

    void onFinish();

    int getProgress();

}
