/*
 * Stand-in for Firebase Realtime Database, which no registry here serves and no server here runs;
 * not Google's code. One tree of values for the process, addressed by '/'-separated paths, whose
 * starting content is the "database" of the stand-ins' JSON file (StubData), the tree as the
 * Firebase console exports it. A node is a sorted map of its children or a leaf (String, Long,
 * Double, Boolean); nodes are never changed in place, so a snapshot is the node it was taken of.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.StubData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class FirebaseDatabase {
    /** The database's key order: whole-number keys first, in numeric order, then the rest. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            boolean aNumber = a.matches("-?\\d{1,9}"), bNumber = b.matches("-?\\d{1,9}");
            if (aNumber && bNumber && Integer.parseInt(a) != Integer.parseInt(b)) {
                return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
            }
            return aNumber != bNumber ? (aNumber ? -1 : 1) : a.compareTo(b);
        }
    };

    private static FirebaseDatabase instance;

    private Object root;
    private final List<Map.Entry<Query, ValueEventListener>> listeners = new ArrayList<>();

    private FirebaseDatabase(Object tree) {
        root = toNode(tree);
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(StubData.read().opt("database"));
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    static String[] keys(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    DataSnapshot get(String path) {
        return new DataSnapshot(null, root).child(path);
    }

    void set(String path, Object value) {
        root = with(root, keys(path), 0, toNode(value));
        for (Map.Entry<Query, ValueEventListener> listener : new ArrayList<>(listeners)) {
            String other = listener.getKey().path;
            if (other.equals(path) || other.isEmpty() || path.isEmpty()
                    || other.startsWith(path + "/") || path.startsWith(other + "/")) {
                deliver(listener.getKey(), listener.getValue());
            }
        }
    }

    /** Delivers the query's snapshot as it is now, posted to the main thread. */
    void deliver(Query query, final ValueEventListener listener) {
        final DataSnapshot snapshot = query.snapshot();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    void listen(Query query, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleImmutableEntry<>(query, listener));
        deliver(query, listener);
    }

    void unlisten(ValueEventListener listener) {
        for (Iterator<Map.Entry<Query, ValueEventListener>> it = listeners.iterator(); it.hasNext(); ) {
            if (it.next().getValue() == listener) {
                it.remove();
            }
        }
    }

    /** A copy of node with value at keys[i..]; parents left empty go too. */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof Map
                ? new TreeMap<>((SortedMap<String, Object>) node) : new TreeMap<String, Object>(KEY_ORDER);
        Object child = with(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * Turns a value into a node: a Map, a List, JSON, or an object whose public fields become
     * children of the same names. Null and empty values give null, which deletes.
     */
    static Object toNode(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return value instanceof Double || value instanceof Float
                    ? (Object) ((Number) value).doubleValue() : (Object) ((Number) value).longValue();
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                String key = it.next();
                putNode(map, key, ((JSONObject) value).opt(key));
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                putNode(map, String.valueOf(i), ((JSONArray) value).opt(i));
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putNode(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof List) {
            for (int i = 0; i < ((List<?>) value).size(); i++) {
                putNode(map, String.valueOf(i), ((List<?>) value).get(i));
            }
        } else {
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    try {
                        putNode(map, field.getName(), field.get(value));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putNode(Map<String, Object> map, String key, Object value) {
        Object node = toNode(value);
        if (node != null) {
            map.put(key, node);
        }
    }
}
