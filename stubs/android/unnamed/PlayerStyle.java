// Stand-in for the YouTube Android Player API's YouTubePlayer.PlayerStyle (not served).
package unnamed;

public enum PlayerStyle {
    MINIMAL
}
