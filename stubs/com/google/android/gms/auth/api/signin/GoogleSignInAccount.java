// Stand-in for GoogleSignInAccount: the signed-in Google account.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/**
 * Serializable here; the Play services class is Parcelable instead.
 */
public class GoogleSignInAccount implements Serializable {
    private final String id;
    private final String idToken;
    private final String email;

    public GoogleSignInAccount(String id, String idToken, String email) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }
}
