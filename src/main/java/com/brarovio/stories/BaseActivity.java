/*
 * Drives Google sign-in and its hand-off to Firebase Auth for the activities that subclass it,
 * which supply onUserLoggedOut and may override onUserLoggedIn. loginUser and logoutUser both go
 * through getGoogleApiClient, which builds one client per activity and connects it when needed. A
 * request made before the connection is ready is stored in mActionAfterConnecting and replayed by
 * onConnected. A sign-in result comes back in onActivityResult, becomes a Firebase credential in
 * firebaseAuthWithGoogle, and ends in onUserLoggedIn and a push of the user record to the backend.
 */
package com.brarovio.stories;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.brarovio.stories.preferences.PreferencesManager;

public abstract class BaseActivity extends AdsActivity  implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "BaseActivity";
    /**
     * These are the codes stored in mActionAfterConnecting, which onConnected switches on; 0 means
     * no pending action.
     */
    private final int LOGIN_USER = 1;
    private final int LOGOUT_USER = 2;
    /**
     * The action to run in onConnected. It starts as LOGIN_USER, so the first connection starts
     * sign-in. onConnected resets it, so a later reconnection repeats no action.
     */
    private int mActionAfterConnecting  = LOGIN_USER;
    //Google signin
    private FirebaseAuth mAuth;
    private  GoogleApiClient mGoogleApiClient;
    /**
     * Request code sent with the sign-in intent in signIn and matched in onActivityResult.
     */
    private final int RC_SIGN_IN = 1;


    /**
     * Scales dp by the display density and rounds to the nearest int. For example, 16 dp at
     * density 1.5 gives 24 px, and 15 dp at 1.33 gives 19.95, which rounds to 20.
     */
    protected int dpToPx(int dp) {
        Resources r = getResources();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }

    /**
     * When the client is not connected, sign-in is deferred to onConnected through
     * mActionAfterConnecting.
     */
    protected void loginUser(){
        if (getGoogleApiClient().isConnected()) {
            signIn();
        } else {
            mActionAfterConnecting = LOGIN_USER;
        }
    }
    /**
     * If the client is not connected, onConnected calls this method again, which repeats the
     * sign-out.
     */
    protected void logoutUser() {
        // Firebase sign-out runs at once whatever the client's state, so Firebase has no current
        // user even while the Google sign-out waits for a connection.
        FirebaseAuth.getInstance().signOut();
        if (getGoogleApiClient().isConnected()) {
            Auth.GoogleSignInApi.signOut(
                    getGoogleApiClient()).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            // The backend update and onUserLoggedOut run only once the Google
                            // sign-out result arrives.
                            FirebaseUtils.updateRegIdToBackend();
                            onUserLoggedOut();
                        }
                    });
        } else {
            mActionAfterConnecting = LOGOUT_USER;
        }
    }
    protected abstract void onUserLoggedOut();


    /**
     * Trades the Google ID token for a Firebase credential. The listener is registered with this
     * activity, so the Tasks API drops it when the activity stops.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<Object>() {
                    @Override
                    public void onComplete(Task<Object> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            // uid and email are saved before updateRegIdToBackend runs, because it
                            // reads both back from PreferencesManager to build the users record.
                            PreferencesManager.setString("user_uid", user.getUid());
                            PreferencesManager.setString("user_email", user.getEmail());
                            onUserLoggedIn(user, null);
                            FirebaseUtils.updateRegIdToBackend();
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            onUserLoggedIn(null, task.getException());
                        }
                    }
                });
    }
    /**
     * The client is built once and then reused. gso is rebuilt on every call but only used on that
     * first build. It connects whenever it is not connected.
     */
    private GoogleApiClient getGoogleApiClient(){
        // mAuth is assigned only here, so firebaseAuthWithGoogle relies on this method having run
        // earlier, as it does through loginUser.
        mAuth = FirebaseAuth.getInstance();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_client_id_staging))
                .requestEmail()
                .build();
        if(mGoogleApiClient == null) {
            // enableAutoManage binds the client to this activity's lifecycle, connecting it on
            // start and disconnecting it on stop. It also routes unresolved connection errors to
            // onConnectionFailed.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this /* FragmentActivity */,
                            this /* OnConnectionFailedListener */)
                    .addConnectionCallbacks(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        if(!mGoogleApiClient.isConnected())
            mGoogleApiClient.connect();
        return mGoogleApiClient;
    }

    private void signIn() {
        // Reads the field directly, so the client must already exist; both callers reach this only
        // after getGoogleApiClient has built and connected it.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the sign-in intent
        if (requestCode == RC_SIGN_IN) {
            // A failure or a cancelled sign-in is reported to onUserLoggedIn with no user.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed
                Log.w(TAG, "Google sign in failed", e);
                onUserLoggedIn(null, e);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // For LOGOUT_USER, logoutUser now finds the client connected and performs the Google
        // sign-out, signing out of Firebase a second time on the way.
        switch (mActionAfterConnecting) {
            case LOGIN_USER: {
                signIn();
                break;
            }
            case LOGOUT_USER: {
                logoutUser();
                break;
            }
        }
        mActionAfterConnecting = 0;
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Passes the current Firebase user, so when one is signed in, onUserLoggedIn takes its
        // success branch and only logs the login event. The exception is reported only when there
        // is no user.
        onUserLoggedIn(FirebaseAuth.getInstance().getCurrentUser(),new RuntimeException("ConnectionSuspendedException"));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        onUserLoggedIn(FirebaseAuth.getInstance().getCurrentUser(),new RuntimeException("ConnectionFailedException"));
    }

    /**
     * A null user is the failure case: two toasts, an analytics event and a blocker error record,
     * described as NullException when e is null or by e.toString() otherwise. A non-null user only
     * sends the logged-in event with the email, and e is ignored.
     */
    protected void onUserLoggedIn(FirebaseUser _user,Exception e) {
        if(_user==null){
            Toast.makeText(this,"Error occurred while logging in. Proceeding without login",Toast.LENGTH_LONG).show();
            if(e == null){
                FabricUtils.sendFabricEvent(
                        FabricConstants.EVENT_NAME_USER_LOGIN_FAILED,
                        "NullException");
                FirebaseUtils.sendBlockerError("user_login_failed_NullException");
            }else {
                FabricUtils.sendFabricEvent(
                        FabricConstants.EVENT_NAME_USER_LOGIN_FAILED,
                        "user_login_failed_"+e.toString());
                FirebaseUtils.sendBlockerError("user_login_failed_"+e.toString());
            }
            Toast.makeText(this, "Login failed.. Please try after some time",Toast.LENGTH_LONG).show();
        }else {
            FabricUtils.sendFabricEvent(
                    FabricConstants.EVENT_NAME_USER_LOGGED_IN,
                    "user_logged_in_"+_user.getEmail());
        }
    }
}
