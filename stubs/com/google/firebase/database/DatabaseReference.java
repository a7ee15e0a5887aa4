// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory tree of
// FirebaseDatabase.
package com.google.firebase.database;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DatabaseReference {
    private final FirebaseDatabase db;
    private final String[] path;

    DatabaseReference(FirebaseDatabase db, String[] path) {
        this.db = db;
        this.path = path;
    }

    /** The child at the given path (segments separated by '/'). */
    public DatabaseReference child(String child) {
        // No check here; the real child rejects '.', '#', '$', '[' and ']'.
        String[] names = child.split("/");
        String[] longer = Arrays.copyOf(path, path.length + names.length);
        System.arraycopy(names, 0, longer, path.length, names.length);
        return new DatabaseReference(db, longer);
    }

    /** A new child with a unique key that sorts after the earlier ones. */
    public DatabaseReference push() {
        synchronized (db) {
            // Keys here are "-P" plus an eight-digit counter, unlike the real 20-character
            // time-based keys.
            return child(String.format("-P%08d", ++db.pushed));
        }
    }

    /** Sets the value here; null removes the node. */
    public void setValue(Object value) {
        synchronized (db) {
            if (path.length == 0) {
                db.root.clear();
                return;
            }
            Map<String, Object> parent = db.root;
            for (int i = 0; i < path.length - 1; i++) {
                Object node = parent.get(path[i]);
                if (!(node instanceof Map)) {
                    if (value == null) {
                        return;
                    }
                    node = new LinkedHashMap<String, Object>();
                    parent.put(path[i], node);
                }
                parent = cast(node);
            }
            if (value == null) {
                parent.remove(path[path.length - 1]);
            } else {
                // Stores the object as given; real Firebase converts values into its own tree.
                parent.put(path[path.length - 1], value);
            }
        }
    }

    /** Sets each given child of this node, leaving the others. */
    public void updateChildren(Map<String, Object> children) {
        synchronized (db) {
            for (Map.Entry<String, Object> entry : children.entrySet()) {
                child(entry.getKey()).setValue(entry.getValue());
            }
        }
    }

    /** The value here: a Map for a node with children, the value set for a leaf, or null (read by tests). */
    public Object value() {
        synchronized (db) {
            Object node = db.root;
            for (String name : path) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = cast(node).get(name);
            }
            return node;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object node) {
        return (Map<String, Object>) node;
    }
}
