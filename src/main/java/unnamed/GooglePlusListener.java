/*
 * Host activities implement this to learn that Google+ sign-in has completed.
 */
package unnamed;

public interface GooglePlusListener {
    void onSignInComplete();
}
