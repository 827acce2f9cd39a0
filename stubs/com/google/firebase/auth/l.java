// Stand-in for FirebaseUser: the signed-in user.
package com.google.firebase.auth;

public class l {
    private final String uid;
    private final String email;

    l(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String g() {
        return uid;
    }

    public String d() {
        return email;
    }
}
