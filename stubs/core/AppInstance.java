// Stand-in for FirebaseApp (Firebase core): its context and persistence key.
package core;

import android.content.Context;

public class AppInstance {
    public Context context;
    public String persistenceKey = "[DEFAULT]";
    private boolean deleted;

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public String getPersistenceKey() {
        return persistenceKey;
    }
}
