// Stand-in for Auth: the Google sign-in API token and its sign-in / sign-out calls.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class Auth {
    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static class GoogleSignInApi {
        /** The sign-in screen's Intent; its result carries GoogleSignIn.EXTRA_ACCOUNT. */
        public static Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        public static SignOutResult signOut(GoogleApiClient client) {
            return new SignOutResult();
        }
    }

    public static class SignOutResult {
        /** Sign-out always succeeds; the callback runs at once. */
        public void setResultCallback(ResultCallback<Status> callback) {
            callback.onResult(Status.RESULT_SUCCESS);
        }
    }
}
