// Stand-in for FirebaseAuth: signs in the Google account a credential's id token belongs to.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static l user;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The current user, or null. */
    public l a() {
        return user;
    }

    /** Succeeds with the new current user; fails for a token no signed-in account carries. */
    public Task<Object> a(a_2 credential) {
        GoogleSignInAccount account = credential.idToken == null ? null
                : com.google.android.gms.auth.api.signin.a_2.ISSUED.get(credential.idToken);
        if (account == null) return Tasks.forException(new IllegalArgumentException("Invalid credential"));
        user = new l(account.a(), account.getEmail());
        return Tasks.forResult((Object) user);
    }

    public void c() {
        user = null;
    }
}
