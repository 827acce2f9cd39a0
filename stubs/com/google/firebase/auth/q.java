// Stand-in for GoogleAuthProvider: makes a credential from a Google id token.
package com.google.firebase.auth;

public class q {
    public static a_2 a(String idToken, String accessToken) {
        return new a_2(idToken);
    }
}
