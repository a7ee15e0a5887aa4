// Stand-in for Firebase Realtime Database's DatabaseConfig: whether it is in use, and persistence.
package com.google.firebase.database.core;

public final class DatabaseConfig {
    /** Set once the settings are in use. */
    public boolean frozen;
    /** Persistence enabled. */
    public boolean persistenceEnabled;
}
