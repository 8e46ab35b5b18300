/*
 * Receives the outcome of the Facebook login button's flow and forwards only a successful
 * LoginResult to FacebookLoginFragment.handleLoginResult, which then requests the user's profile.
 * Cancellation and errors change no state, so the fragment simply stays in its logged-out state.
 */
package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        final FacebookLoginFragment fragment;

        FacebookLoginCallback(FacebookLoginFragment fragment) {
            this.fragment = fragment;
        }

        // Cancellation and errors are ignored
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException exception) {
        }

    public void deliverResult(LoginResult loginResult) {
        fragment.handleLoginResult(loginResult);
    }

    @Override
        public void onSuccess(final LoginResult loginResult) {
        deliverResult(loginResult);
        }
    }
