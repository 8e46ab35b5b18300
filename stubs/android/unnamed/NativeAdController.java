// Stand-in for InMobi SDK 4.5.1's native ad controller, which the SDK copy in unnamed calls (not served).
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * No ad is ever served: a load fails with no fill through the listener, and there is nothing to
 * render.
 */
class NativeAdController {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdEventListener listener;

    NativeAdController(String sessionId) {
    }

    void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    void load() {
        if (listener != null) {
            listener.onRequestFailed(AdErrorCode.NO_FILL);
        }
    }

    void render(ViewGroup container, String description, String callToAction) {
    }

    void setParams(HashMap<String, String> params) {
    }

    void release() {
    }

    Handler getHandler() {
        return handler;
    }

    AdContent getAdContent() {
        return new AdContent(null, null, null);
    }
}
