// Stand-in for FirebaseMessagingService: hands the message in its start Intent to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    /** Extra of the start Intent holding the RemoteMessage. */
    public static final String EXTRA_MESSAGE = "remoteMessage";

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RemoteMessage message = intent == null ? null : intent.<RemoteMessage>getParcelableExtra(EXTRA_MESSAGE);
        if (message != null) onMessageReceived(message);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
