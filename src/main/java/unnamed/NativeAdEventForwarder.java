/*
 * Relays one NativeAd's request outcomes from its controller to the app listener by posting a
 * notifier Runnable on the controller's handler, so the callback runs through that handler's
 * queue.
 */
package unnamed;

class NativeAdEventForwarder implements AdEventListener {

  final NativeAd nativeAd;

  NativeAdEventForwarder(final NativeAd inmobiNative) {
    this.nativeAd = inmobiNative;
  }

  @Override
  public void onRequestFailed(final AdErrorCode errorCode) {
    try {
      nativeAd.adController.getHandler().post(new NativeFailureNotifier(this, errorCode));
    } catch (final Exception exception) {
      AdLogger.debug("[InMobi]-[Monetization]","Failed to give callback");
    }
  }

  @Override
  public void onRequestSucceeded() {
    try {
      AdContent adContent = nativeAd.adController.getAdContent();
      // Filled before posting the notifier, so getTitle and renderAd already see the new values
      // when the listener fires.
      nativeAd.title = adContent.getTitle();
      nativeAd.description = adContent.getDescription();
      nativeAd.callToAction = adContent.getCallToAction();
      nativeAd.adController.getHandler().post(new NativeSuccessNotifier(this));
    } catch (final Exception exception) {
      AdLogger.debug("[InMobi]-[Monetization]","Failed to give callback");
    }
  }
}
