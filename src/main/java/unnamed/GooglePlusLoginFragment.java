/*
 * Runs Google+ sign-in through a GoogleApiClient that is built in onCreate when Play services are
 * available, connected in onStart and disconnected in onStop. A failed connection stores its
 * resolution intent; a click on the sign-in button launches it, and the activity result triggers a
 * reconnect. On connection the fragment reads the current person and saves the picture and display
 * name. The first time, it also sends the profile to the server's login endpoint, with replies
 * going to GooglePlusSuccessCallback or GooglePlusErrorCallback.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Request.Priority;
import com.android.volley.Response;

import com.soldenor.android.bestapps.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.HashMap;

import org.json.JSONObject;

public class GooglePlusLoginFragment extends Fragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private GoogleApiClient client;
    /**
     * Resolution from the latest connection failure, kept for the next sign-in click; while it is
     * null, a click only shows the update-Play-services toast.
     */
    private PendingIntent resolution;
    private Button signInButton;
    /**
     * 0 means no resolution is under way and 2 means a resolution intent was sent and its result
     * is awaited. 1 means the user resolved it, or sending failed, and a reconnect is pending.
     * onConnectionFailed keeps the old resolution while the value is 2 and restarts sign-in when
     * it is 1.
     */
    private int signInState;
    /**
     * Set in onAttach and cleared in onDetach, which is why onClientConnected checks it for null.
     */
    private GooglePlusListener listener;
    AdIdJsonRequest requestTask;
    /**
     * Built in onConnected; GooglePlusSuccessCallback logs it.
     */
    String loginUrl;
    String requestTag = "FB_REQUEST";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gplus_login,
                container, false);
        signInButton = (Button) view.findViewById(R.id.gplus_sign_in_button);
        signInButton.setOnClickListener(this);
        // onClick checks this tag, so changing it here stops clicks from starting sign-in.
        signInButton.setTag("signin");
        return view;
    }

    public void onClientConnected(GoogleApiClient client) {
        if (listener != null) {
            listener.onSignInComplete();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (GooglePlusListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without Play services no client is built and client stays null. Each later use of client
        // checks for null, so apart from the error dialog the fragment does nothing.
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (result == ConnectionResult.SUCCESS) {
            client = buildClient();
        } else {
            GooglePlayServicesUtil.getErrorDialog(result, getActivity(), -1).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (client != null) {
            client.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (client != null && client.isConnected()) {
            client.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private GoogleApiClient buildClient() {
        return new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API, Plus.PlusOptions.builder().build())
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View view) {
        Log.i("one", "Clicking login...");
        if (client != null && !client.isConnecting()) {
            // We only process button clicks when GoogleApiClient is not transitioning
            // between connected and not connected.
            Object tagObject = view.getTag();

            // Only the view tagged "signin" starts the sign-in flow
            String tag = null;
            if (tagObject != null) {
                tag = tagObject.toString();
            }
            if (tag != null) {
                if ("signin".equals(tag)) {
                    startSignIn();
                }
            }
        }
    }

    /**
     * Shows the sign-in button again. Only while connected does it clear the default account,
     * disconnect and reconnect the client, and wipe the saved login flag, picture URL and display
     * name.
     */
    public void signOut() {
        signInButton.setEnabled(true);
        signInButton.setVisibility(View.VISIBLE);
        if (client != null && client.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(client);
            client.disconnect();
            client.connect();
            GooglePlusPrefs.setLoggedIn(getActivity(), false);
            GooglePlusPrefs.savePictureUrl(getActivity(), "");
            GooglePlusPrefs.saveDisplayName(getActivity(), "");
            Log.d("one", "Signed Out");
        }
    }

    /**
     * Unlike signOut, this runs whenever a client exists, connected or not. While connected it
     * also clears the account and revokes granted access.
     */
    public void revokeAndSignOut() {
        signInButton.setEnabled(true);
        signInButton.setVisibility(View.VISIBLE);
        if (client != null) {
            if (client.isConnected()) {
                Plus.AccountApi.clearDefaultAccount(client);
                Plus.AccountApi.revokeAccessAndDisconnect(client);
            }
            // Reconnecting right away makes the client report again through onConnected or
            // onConnectionFailed.
            client.disconnect();
            client.connect();
            GooglePlusPrefs.setLoggedIn(getActivity(), false);
            GooglePlusPrefs.savePictureUrl(getActivity(), "");
            GooglePlusPrefs.saveDisplayName(getActivity(), "");
        }
        Log.d("one", "Signed Out");
    }

    /**
     * Launches the stored resolution with request code 0, the case onActivityResult handles.
     * signInState becomes 2 first so that failures reported in the meantime do not replace the
     * resolution being shown.
     */
    private void startSignIn() {
        if (resolution != null) {
            try {
                signInState = 2;
                getActivity().startIntentSenderForResult(resolution.getIntentSender(), 0, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                Log.i("one", "Sign in intent could not be sent: " +
                        e.getLocalizedMessage());
                // With state 1, the reconnect's onConnectionFailed calls startSignIn again with
                // the new resolution.
                signInState = 1;
                if (client != null) {
                    client.connect();
                }
            }
        } else {
            // A null resolution means no failure with a resolution has been seen, or the last
            // failure had none; the user is pointed at updating Play services.
            Toast.makeText(getActivity(), getResources().getString(R.string.update_google_play_services), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode,
                                 Intent intent) {
        Log.i("one", "onActivityResult r=" + responseCode);
        // RESULT_OK sets state 1 and any other result resets it to 0; either way the client
        // reconnects unless it is already connecting.
        switch (requestCode) {
            case 0:
                if (responseCode == Activity.RESULT_OK) {
                    signInState = 1;
                } else {
                    signInState = 0;
                }

                if (client != null && !client.isConnecting()) {
                    client.connect();
                }
                break;
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The button hides as soon as a connection exists, whether or not a current person is
        // available.
        signInButton.setEnabled(false);
        signInButton.setVisibility(View.GONE);
        if (client != null) {
            Person currentUser = Plus.PeopleApi.getCurrentPerson(client);
            if (currentUser != null) {
                String email = Plus.AccountApi.getAccountName(client);
                Log.i("one", "on connected id=[" + currentUser.getId() + "] name=[" +
                        currentUser.getDisplayName() + "] email=[" + email + "] imageUrl=[" +
                        ((currentUser.getImage() != null) ? currentUser.getImage().getUrl() : "") + "] gender=[" +
                        currentUser.getGender() + "] bday=["
                        + currentUser.getBirthday() + "]");
                GooglePlusProfile googlePlusProfile = new GooglePlusProfile(this);
                // copy the profile fields
                googlePlusProfile.googlePlusId = currentUser.getId();
                googlePlusProfile.firstName = currentUser.getName().getGivenName();
                googlePlusProfile.lastName = currentUser.getName().getFamilyName();
                googlePlusProfile.email = email;
                googlePlusProfile.locale = currentUser.getLanguage();
                // MALE maps to M, FEMALE to F, and every other value to O.
                googlePlusProfile.gender = currentUser.getGender() == Person.Gender.MALE ? "M" : Person.Gender.FEMALE == currentUser.getGender() ? "F" : "O";
                googlePlusProfile.birthday = currentUser.getBirthday();
                GooglePlusPrefs.savePictureUrl(getActivity(), (currentUser.getImage() != null) ? currentUser.getImage().getUrl() : "");
                GooglePlusPrefs.saveDisplayName(getActivity(), currentUser.getDisplayName());
                // The saved flag decides whether the server login call is needed; when it is set,
                // only the listener is notified.
                if (GooglePlusPrefs.isLoggedIn(getActivity())) {
                    onClientConnected(client);
                } else {
                    HashMap<String, String> params = RequestBuilder.buildParams(getActivity(), new String[]{"email", googlePlusProfile.email, "firstName", googlePlusProfile.firstName, "lastName", googlePlusProfile.lastName, "gender", googlePlusProfile.gender, "locale", googlePlusProfile.locale, "bday", googlePlusProfile.birthday, "googlePlusId", googlePlusProfile.googlePlusId});
                    loginUrl = RequestBuilder.buildUrl(getActivity(), params, "/api/json/user/login", false);
                    Logger.d("Login Call %s", loginUrl);
                    requestTask = new AdIdJsonRequest(getActivity(), loginUrl, createLoginCallback(), createErrorCallback(), Priority.NORMAL);
                    RequestManager.getInstance(getActivity()).runInBackground(requestTask);

                    // Back to 0 because no resolution is pending once connected.
                    signInState = 0;
                    onClientConnected(client);
                    // Set when the request is queued, not when it succeeds. A failed request
                    // clears it again.
                    GooglePlusPrefs.setLoggedIn(getActivity(), true);
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (client != null) {
            client.connect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i("one", "onConnectionFailed: ConnectionResult.getErrorCode() = " + result.getErrorCode());

        if (signInState != 2) {
            // We do not have an intent in progress so we should store the latest
            // error resolution intent for use when the sign in button is clicked.
            resolution = result.getResolution();

            if (signInState == 1) {
                // We were already resolving an error when this error callback happened. (The user was
                // in the process of resolving the error, and it was not cancelled.) Just try starting
                // the sign-in again with the new error resolution.
                startSignIn();
            }

        }
        // signOut runs after every failure. Because the client is not connected here, it only
        // shows the sign-in button again and clears no saved data.
        signOut();
    }

    /**
     * Each request gets new callback objects that hold this fragment.
     */
    public Response.Listener<JSONObject> createLoginCallback() {
        return new GooglePlusSuccessCallback(this);
    }

    public Response.ErrorListener createErrorCallback() {
        return new GooglePlusErrorCallback(this);
    }


}
