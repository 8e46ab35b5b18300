/*
 * Completion callback for tasks and adapters; the shown callers pass 0 for success and -1 for
 * failure.
 */
package unnamed;

import android.os.Bundle;

public interface ResultCallback {
    Bundle EMPTY_BUNDLE = new Bundle();
    void onResult(int resultCode, Object bundle);

}
