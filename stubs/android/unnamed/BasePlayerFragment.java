// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served).
package unnamed;

import android.support.v4.app.Fragment;

/**
 * Plays nothing: no player service is installed here, so initialize reports that through the
 * listener.
 */
public class BasePlayerFragment extends Fragment implements PlayerProvider {

    @Override
    public void initialize(String devKey, PlayerInitListener listener) {
        listener.onInitializationFailure(this, InitResult.SERVICE_MISSING);
    }
}
