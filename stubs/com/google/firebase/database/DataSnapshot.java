/* Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase in stubs/). */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String last = key;
        for (String part : FirebaseDatabase.keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
            last = part;
        }
        return new DataSnapshot(last, node);
    }

    /** The stored leaf, or a Map of the children, or null where nothing is stored. */
    public Object getValue() {
        return value;
    }

    /** Builds the class with its no-argument constructor and fills its public fields by name. */
    public <T> T getValue(Class<T> type) {
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        try {
            // Unlike Firebase, which also uses setters and converts numbers to the field's type,
            // this stub only sets public fields with the stored value as is, so a Long stored for
            // an int field throws.
            T object = type.getConstructor().newInstance();
            for (Field field : type.getFields()) {
                Object child = child(field.getName()).value;
                if (!Modifier.isStatic(field.getModifiers()) && child != null) {
                    field.set(object, child);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + type.getName() + " from " + this, e);
        }
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
