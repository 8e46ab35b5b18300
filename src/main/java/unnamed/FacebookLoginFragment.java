/*
 * Hosts the Facebook login button and drives sign-in through a chain of callbacks. The button's
 * result reaches FacebookLoginCallback, handleLoginResult asks the Graph API for the profile,
 * FacebookProfileCallback stores it and sends it to the server, and the reply lands in
 * FacebookLoginSuccessCallback or FacebookLoginErrorCallback. The host activity must implement
 * FacebookLoginListener. The fragment holds the state those callbacks share: the listener,
 * preferences, the pending request and the user key.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.global.FetchGlobal;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLoginFragment extends Fragment {
    FacebookLoginListener listener;
    AdIdJsonRequest requestTask;
    SharedPreferences prefs;
	private LoginButton loginButton;
	/**
	 * Set by FacebookProfileCallback from FacebookPrefs.loginToServer, and used both to build the
	 * AdIdJsonRequest and in the success callback's log.
	 */
	String userKey;

    /**
     * Clears the session and stored profile, flags the feed for refresh, then tells the listener
     * first that login finished and then that logout finished. listener comes from onAttach, so
     * the fragment must be attached before this is called.
     */
    public void logout(SharedPreferences prefs, Context appContext) {
        LoginManager.getInstance().logOut();
        FacebookPrefs.saveAccessToken(appContext, null);
        FacebookPrefs.savePicture(appContext, "");
        FacebookPrefs.saveUserData(appContext, "", "", "", "", "", "");
        PreferenceHelper.savePreferenceBoolean(prefs, "FEED_UPDATE", true);
        FacebookPrefs.migrateAppId(appContext);
        listener.onLoginFinished();
        listener.onLogoutFinished();
    }

	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    try {
	        listener = (FacebookLoginListener) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString()
	                + " must implement OnFragmentInteractionListener");
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.fragment_facebook,
	            container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

	    loginButton = (LoginButton) view.findViewById(R.id.fb_login_button);
	    // The button starts its login flow from this fragment, so the result comes back through
	    // this fragment's onActivityResult.
	    loginButton.setFragment(this);
        String buttonText = loginButton.getText().toString();
	    buttonText = buttonText.toUpperCase();
        loginButton.setText(buttonText);
	    loginButton.setReadPermissions(Arrays.asList(new String[]{"public_profile, email, user_birthday, user_friends"}));
	    // The callback is registered on the shared FetchGlobal.facebookCallbackManager, which
	    // onActivityResult feeds below.
	    loginButton.registerCallback(FetchGlobal.facebookCallbackManager, new FacebookLoginCallback(this));
	    loginButton.setPadding(0, Math.round(getResources().getDimension(R.dimen
	            .facebook_button_vertical_padding)), 0, Math.round(getResources().getDimension(R.dimen.facebook_button_vertical_padding)));
	    return view;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here lets the shared callback manager dispatch to FacebookLoginCallback;
        // without it a login result never reaches this fragment.
        FetchGlobal.facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public Response.Listener<JSONObject> createLoginCallback() {
        return new FacebookLoginSuccessCallback(this);
    }

    public Response.ErrorListener createErrorCallback() {
        return new FacebookLoginErrorCallback(this);
    }


    /**
     * The /me request uses the token from the login. FacebookProfileCallback receives both the
     * JSON and the original LoginResult, so it can read the user id and the token from the result.
     */
    final void handleLoginResult(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                new FacebookProfileCallback(this, loginResult));
        Bundle parameters = new Bundle();
        parameters.putString("fields",
                "email,id,name,link,gender,locale,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

}
