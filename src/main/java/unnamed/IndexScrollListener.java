package unnamed;

/**
 * Implemented by the fragment that hosts an IndexScrollerFragment: a press on the index strip
 * outside scrolling mode is handed to it with the touch position.
 */
public interface IndexScrollListener {
    void onIndexScrollClick(float x, float y);
}
