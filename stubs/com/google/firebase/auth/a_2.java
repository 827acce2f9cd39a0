// Stand-in for AuthCredential: a Google id token.
package com.google.firebase.auth;

public class a_2 {
    final String idToken;

    a_2(String idToken) {
        this.idToken = idToken;
    }
}
