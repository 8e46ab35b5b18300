package unnamed;

import org.json.JSONObject;

/**
 * Discards the parsed response; nothing happens on success.
 */
final class NoOpJsonListener implements as<JSONObject> {
    @Override
    public void a(JSONObject result) {
    }
}
