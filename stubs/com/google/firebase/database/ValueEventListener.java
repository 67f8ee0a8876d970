/* Stand-in for Firebase Realtime Database's listener type (see FirebaseDatabase in stubs/). */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
