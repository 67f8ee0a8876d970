/*
 * Stand-in for Firebase Realtime Database's Query (see FirebaseDatabase in stubs/): the node at a
 * path, or, after orderByChild(c).equalTo(v), its children whose child c equals v.
 */
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final Double equalTo;

    Query(FirebaseDatabase database, String path, String orderBy, Double equalTo) {
        this.database = database;
        this.path = String.join("/", FirebaseDatabase.keys(path));
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, null);
    }

    public Query equalTo(double value) {
        return new Query(database, path, orderBy, value);
    }

    /** Gets the snapshot now, and again after every write at, above or below this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    /** Stops the listener's snapshots, wherever it was added. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(this, listener);
    }

    DataSnapshot snapshot() {
        DataSnapshot node = database.get(path);
        if (equalTo == null || !(node.getValue() instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> matches = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        for (DataSnapshot child : node.getChildren()) {
            Object field = child.child(orderBy).getValue();
            if (field instanceof Number && ((Number) field).doubleValue() == equalTo) {
                matches.put(child.key, child.getValue());
            }
        }
        return new DataSnapshot(node.key, matches.isEmpty() ? null : matches);
    }
}
