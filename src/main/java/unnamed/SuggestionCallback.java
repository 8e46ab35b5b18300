package unnamed;

/**
 * Told by the floating actions menu when it expands (loadSuggestions) and collapses (onFinish).
 */
public interface SuggestionCallback {

    void loadSuggestions();

    void onFinish();
}
