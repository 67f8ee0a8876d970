/* Stand-in for Firebase Auth's signed-in user (see FirebaseAuth in stubs/). */
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
