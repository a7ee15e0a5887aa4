// Stand-in for Firebase Cloud Messaging's RemoteMessage: one push message and its data payload.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    /** A message with the given data, as the push host would deliver it. */
    public RemoteMessage(Map<String, String> data) {
        // This stub builds a message from a map, while Firebase's RemoteMessage is built from a
        // Bundle or through RemoteMessage.Builder.
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
