// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a service that the push host hands each data message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /** Called with each message the push host delivers (a run or test calls it). */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onBind gives null in this stub, whereas Firebase's FirebaseMessagingService returns its
        // own binder from a final onBind.
        return null;
    }
}
