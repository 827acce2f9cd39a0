package com.brarovio.stories.fcm;

import android.content.Intent;

import com.brarovio.stories.NotificationService;
import com.brarovio.stories.model.ExtraRemoteMessage;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Hands each push message to NotificationService, which builds the notification off the main
 * thread.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Intent intent = new Intent(this, NotificationService.class);
        intent.putExtra("extra_remote_message", new ExtraRemoteMessage(message));
        startService(intent);
    }
}
