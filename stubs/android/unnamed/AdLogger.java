// Stand-in for InMobi SDK 4.5.1's internal logger (not served).
package unnamed;

import android.util.Log;

class AdLogger {

    static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
