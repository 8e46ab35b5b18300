/*
 * Accepts an Integer reply and discards it, for requests whose result the caller does not use.
 */
package unnamed;

import com.android.volley.Response;

final class NoOpIntegerListener  implements Response.Listener<Integer> {
    @Override
    public void onResponse(Integer result) {
        // NOOP
    }
}
