package unnamed;

/**
 * Listener class to give a callback to app on ad request completion.
 */
public interface NativeAdListener {
    /**
     * Executed when Native Ad is received.
     *
     * @param inmobiAd An instance of the native ad.
     */
    public void onNativeRequestSucceeded(final NativeAd inmobiAd);

    /**
     * Executed when Native Ad request fails with errors like no fill etc.
     *
     * @param nativeError error object received.
     */
    public void onNativeRequestFailed(
            final NativeAdError nativeError);
}
