/*
 * Runnable posted to the loader's handler that passes an already cached drawable and its URL to
 * the request's onImageLoaded on the handler's thread.
 */
package unnamed;

class ThumbCachedDelivery implements Runnable {

    final ThumbQueueConsumer consumer;
    final ThumbRequest thumbRequest;
    final ThumbDrawable drawable;
    final String url;

    ThumbCachedDelivery(ThumbQueueConsumer consumer, ThumbRequest thumbRequest, ThumbDrawable drawable, String url) {
        this.consumer = consumer;
        this.thumbRequest = thumbRequest;
        this.drawable = drawable;
        this.url = url;
    }

    @Override
    public void run() {
        this.thumbRequest.onImageLoaded(drawable, url);
    }
}
