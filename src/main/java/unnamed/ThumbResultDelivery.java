/*
 * Runs on the handler's thread and gives the download's result, null after a failure, to the
 * task's request with the task's URL.
 */
package unnamed;

class ThumbResultDelivery implements Runnable {

    final ThumbDownloadTask task;
    final ThumbDrawable result;

    ThumbResultDelivery(ThumbDownloadTask task, ThumbDrawable result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.request.onImageLoaded(result, task.url);
    }
}
