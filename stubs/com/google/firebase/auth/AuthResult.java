/* Stand-in for Firebase Auth's AuthResult (see FirebaseAuth in stubs/): the app uses only the type. */
package com.google.firebase.auth;

public interface AuthResult {
}
