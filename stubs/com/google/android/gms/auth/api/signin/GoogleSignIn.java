// Stand-in for GoogleSignIn: reads the account out of the sign-in result Intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class GoogleSignIn {
    /** Extra of the sign-in result Intent holding the GoogleSignInAccount. */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    /** Accounts handed out so far, by id token; FirebaseAuth signs in only with these. */
    public static final Map<String, GoogleSignInAccount> ISSUED = new HashMap<>();

    /** Fails with status 12501 (sign-in cancelled) when the Intent carries no account. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null
                : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account == null) return Tasks.forException(new ApiException(new Status(12501)));
        ISSUED.put(account.getIdToken(), account);
        return Tasks.forResult(account);
    }
}
