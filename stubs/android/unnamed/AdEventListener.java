// Stand-in for InMobi SDK 4.5.1's internal ad request listener (not served).
package unnamed;

interface AdEventListener {

    void onRequestFailed(AdErrorCode errorCode);

    void onRequestSucceeded();
}
