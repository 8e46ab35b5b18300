/*
 * Callbacks a host activity implements to hear of Facebook login and logout.
 */
package unnamed;

public interface FacebookLoginListener {
    void onLoginFinished();
    void onLogoutFinished();
    void onLoginSuccess(String userId, String name);
}
