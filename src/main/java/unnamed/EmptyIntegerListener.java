/*
 * Accepts an Integer response and does nothing with it.
 */
package unnamed;

import com.android.volley.Response;

final class EmptyIntegerListener implements Response.Listener<Integer> {
    @Override
    public void onResponse(Integer response) {
    }
}
