// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served).
package unnamed;

public enum InitResult {
    SERVICE_MISSING
}
