package unnamed;

/**
 * Forwards the parsed contents with code 0; a null callback drops them.
 */
final class MessageResultListener implements ResponseListener<FeedContents> {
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
