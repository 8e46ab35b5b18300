/*
 * Runnable posted by NativeAdEventForwarder that passes the NativeAd itself to the app listener
 * once its fields are filled.
 */
package unnamed;

class NativeSuccessNotifier implements Runnable {

  final NativeAdEventForwarder forwarder;

  NativeSuccessNotifier(final NativeAdEventForwarder nativeFwd) {
    this.forwarder = nativeFwd;
  }

  @Override
  public void run() {
    // Exceptions thrown by listener code are logged here, not rethrown to the handler.
    try {
      if (forwarder.nativeAd.listener != null) {
        forwarder.nativeAd.listener.onNativeRequestSucceeded(forwarder.nativeAd);
      }
    } catch (final Exception e) {
      e.printStackTrace();
      AdLogger.debug("[InMobi]-[Monetization]","Failed to give callback");
    }
  }
}
