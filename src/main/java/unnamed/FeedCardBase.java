package unnamed;

/**
 * Holds the native ad card of a feed row so its image can be released.
 */
public class FeedCardBase {

    NativeAd2 card;

    final FeedAdapter adapter;


    /**
     * Base for feed rows that may hold a native ad card
     *
     * @param adapter
     */
    public FeedCardBase(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Release the current card's image and clear the card
     */
    public void clear() {

        // Clear the session
        if ((card != null) && (card.image != null)) {

            // Close
            card.image.release();
        }

        // Nulled even without an image, so a second clear() does nothing.
        card = null;
    }
}
