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

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(this, listener);
    }

    DataSnapshot snapshot() {
        Object value = database.get(path);
        if (equalTo != null && value instanceof Map) {
            TreeMap<String, Object> matches = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                Object field = child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
                if (field instanceof Number && ((Number) field).doubleValue() == equalTo) {
                    matches.put((String) child.getKey(), child.getValue());
                }
            }
            value = matches.isEmpty() ? null : matches;
        }
        int slash = path.lastIndexOf('/');
        return new DataSnapshot(path.isEmpty() ? null : path.substring(slash + 1), value);
    }
}
