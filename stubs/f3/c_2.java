// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory tree of f3.e.
package f3;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class c_2 {
    private final e db;
    private final String[] path;

    c_2(e db, String[] path) {
        this.db = db;
        this.path = path;
    }

    /** The child at the given path (segments separated by '/'). */
    public c_2 a(String child) {
        String[] names = child.split("/");
        String[] longer = Arrays.copyOf(path, path.length + names.length);
        System.arraycopy(names, 0, longer, path.length, names.length);
        return new c_2(db, longer);
    }

    public c_2 child(String child) {
        return a(child);
    }

    /** A new child with a unique key that sorts after the earlier ones. */
    public c_2 b() {
        synchronized (db) {
            return a(String.format("-P%08d", ++db.pushed));
        }
    }

    /** Sets the value here; null removes the node. */
    public void c(Object value) {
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
                parent.put(path[path.length - 1], value);
            }
        }
    }

    public void setValue(Object value) {
        c(value);
    }

    /** Sets each given child of this node, leaving the others. */
    public void d(Map<String, Object> children) {
        synchronized (db) {
            for (Map.Entry<String, Object> child : children.entrySet()) {
                a(child.getKey()).c(child.getValue());
            }
        }
    }

    /** The value here: a Map for a node with children, the value set for a leaf, or null. */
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
