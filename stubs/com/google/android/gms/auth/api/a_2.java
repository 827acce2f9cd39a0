// Stand-in for Auth: the Google sign-in API token and its sign-in / sign-out calls.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;

public class a_2 {
    public static final String e_3 = "Auth.GOOGLE_SIGN_IN_API";

    public static class h {
        /** The sign-in screen's Intent; its result carries signin.a_2.EXTRA_ACCOUNT. */
        public static Intent a(f client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        public static SignOutResult b(f client) {
            return new SignOutResult();
        }
    }

    public static class SignOutResult {
        /** Sign-out always succeeds; the callback runs at once. */
        public void a(ResultCallback<Status> callback) {
            callback.onResult(Status.RESULT_SUCCESS);
        }
    }
}
