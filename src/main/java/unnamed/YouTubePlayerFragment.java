/*
 * Plays a video through BasePlayerFragment.initialize, with YouTubeInitListener deciding what to
 * play once the player is ready. newInstance stores the url and start offset in the arguments and
 * starts initialization with feedUrl. The url comes from a stored preference, with defaultUrl used
 * when that preference is absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class YouTubePlayerFragment extends BasePlayerFragment {
    PlayerHandle player;
    private String videoId = "BtgVUZD6mcM";

    public static YouTubePlayerFragment newInstance(Context context, String feedUrl,
                                                    String defaultUrl, int youTubeMilis) {
        YouTubePlayerFragment fragment = new YouTubePlayerFragment();
        Bundle args = new Bundle();
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        String url = PreferenceHelper.getPreferenceString(preference, "ACER_LATEST_URL", defaultUrl);
        args.putString("url", url);
        args.putInt("youTubeMilis", youTubeMilis);
        fragment.setArguments(args);
        fragment.loadVideo(feedUrl);
        return fragment;
    }

    public int getCurrentPosition() {
        // Returns 0 until initialization succeeds and sets player.
        return (player == null) ? 0 : player.getCurrentPosition();
    }

    private void loadVideo(String videoId) {
        this.initialize(videoId, new YouTubeInitListener(this));
    }
}
