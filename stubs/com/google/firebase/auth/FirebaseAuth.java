// Stand-in for FirebaseAuth: signs in the Google account a credential's id token belongs to.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static FirebaseUser user;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The current user, or null. */
    public FirebaseUser getCurrentUser() {
        return user;
    }

    /** Succeeds with the new current user; fails for a token no signed-in account carries. */
    public Task<Object> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = credential.idToken == null ? null
                : GoogleSignIn.ISSUED.get(credential.idToken);
        if (account == null) return Tasks.forException(new IllegalArgumentException("Invalid credential"));
        user = new FirebaseUser(account.getId(), account.getEmail());
        return Tasks.forResult(user);
    }

    public void signOut() {
        user = null;
    }
}
