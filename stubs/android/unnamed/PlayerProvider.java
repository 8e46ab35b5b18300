// Stand-in for the YouTube Android Player API's YouTubePlayer.Provider (not served).
package unnamed;

public interface PlayerProvider {

    void initialize(String devKey, PlayerInitListener listener);
}
