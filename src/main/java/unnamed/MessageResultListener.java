/*
 * Forwards each FeedContents to the ResultCallback with code 0, and drops it when no callback was
 * given.
 */
package unnamed;

import com.android.volley.Response;

final class MessageResultListener implements Response.Listener<FeedContents> {
    final ResultCallback callback;

    MessageResultListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(FeedContents response) {
        if (callback != null) {
            callback.onResult(0, response);
        }
    }
}
