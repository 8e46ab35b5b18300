// Stand-in for the YouTube Android Player API's YouTubePlayer.OnInitializedListener (not served).
package unnamed;

public interface PlayerInitListener {

    void onInitializationSuccess(PlayerProvider provider, PlayerHandle player, boolean wasRestored);

    void onInitializationFailure(PlayerProvider provider, InitResult result);
}
