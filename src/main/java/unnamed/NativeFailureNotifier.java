/*
 * Runnable posted by NativeAdEventForwarder that converts the stored error code to a NativeAdError
 * and hands it to the app listener.
 */
package unnamed;

class NativeFailureNotifier implements Runnable {

  final AdErrorCode errorCode;
  final NativeAdEventForwarder forwarder;

  NativeFailureNotifier(final NativeAdEventForwarder forwarder,
                        final AdErrorCode errorCode) {
    this.forwarder = forwarder;
    this.errorCode = errorCode;
  }

  @Override
  public void run() {
    // With no listener, the failure is dropped.
    if (forwarder.nativeAd.listener != null) {
      forwarder.nativeAd.listener.onNativeRequestFailed(NativeAdError.fromErrorCode(errorCode));

    }
  }
}
