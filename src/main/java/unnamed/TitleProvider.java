package unnamed;

/**
 * TitleProvider. Supplies the title for the page at a position.
 */
public interface TitleProvider {
	/**
	 * Nothing here bounds position; implementations decide how out-of-range values behave.
	 */
	String getTitle(int position);
}
