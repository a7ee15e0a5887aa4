// Stand-in for FirebaseApp: one default app holding its components, its context and persistence key.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseApp {
    private static FirebaseApp instance;
    private final Map<Class<?>, Object> components = new HashMap<>();
    public Context context;
    public String persistenceKey = "[DEFAULT]";
    private boolean deleted;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            instance.context = context;
            instance.components.put(DefaultFirebaseAppCheck.class, new DefaultFirebaseAppCheck(instance));
            instance.components.put(PlayIntegrityAppCheckProviderFactory.class, new PlayIntegrityAppCheckProviderFactory());
        }
        return instance;
    }

    public static FirebaseApp getInstance() {
        // The real library initialises the default app when the process starts.
        return instance == null ? initializeApp(null) : instance;
    }

    /** The app of the given name; only the default app "[DEFAULT]" exists. */
    public static FirebaseApp getInstance(String name) {
        if (!"[DEFAULT]".equals(name)) {
            throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist");
        }
        return getInstance();
    }

    public Object get(Class<?> type) {
        return components.get(type);
    }

    /** Whether automatic data collection is on. */
    public boolean isDataCollectionDefaultEnabled() {
        // Fixed at false; the real app reads the manifest setting, which defaults to true.
        return false;
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    /**
     * Fixed here; the real key encodes the app name and application id.
     */
    public String getPersistenceKey() {
        return persistenceKey;
    }
}
