/*
 * Stand-in for Firebase Realtime Database's error type (see FirebaseDatabase in stubs/). The local
 * tree never cancels a listener, so nothing creates one.
 */
package com.google.firebase.database;

public class DatabaseError {
}
