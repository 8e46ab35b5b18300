package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Accepts a JSON reply and discards it, for requests whose result the caller does not use.
 */
final class NoOpJsonListener implements Response.Listener<JSONObject> {
    @Override
    public void onResponse(JSONObject result) {
    }
}
