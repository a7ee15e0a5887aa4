// Stand-in for a library callback (Firebase Messaging internals) that handles an Intent.
package app.common;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}
