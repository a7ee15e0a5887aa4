// Stand-in for Firebase Realtime Database's FirebaseDatabase: one instance whose data tree is kept in
// memory, so what the app writes can be read back.
package com.google.firebase.database;

import com.google.firebase.database.core.DatabaseConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The database settings. */
    public final DatabaseConfig config = new DatabaseConfig();
    /** The connection to the server; this stand-in never opens one. */
    public Object repo;

    final Map<String, Object> root = new LinkedHashMap<>();
    int pushed;

    private FirebaseDatabase() {
    }

    /** The default instance. */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The reference to the root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }
}
