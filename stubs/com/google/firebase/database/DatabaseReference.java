/* Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase in stubs/). */
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, this.path + "/" + path);
    }

    /** Null, or a value with nothing in it, deletes the node. */
    public void setValue(Object value) {
        database.set(path, value);
    }

    public void removeValue() {
        setValue(null);
    }
}
