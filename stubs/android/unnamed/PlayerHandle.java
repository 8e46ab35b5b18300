// Stand-in for the YouTube Android Player API's YouTubePlayer (not served).
package unnamed;

public interface PlayerHandle {

    void setPlayerStyle(PlayerStyle style);

    void cueVideo(String videoId, int timeMillis);

    void loadVideo(String videoId, int timeMillis);

    int getCurrentPosition();
}
