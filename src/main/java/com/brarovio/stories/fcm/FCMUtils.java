/*
 * Static helpers that read deep-link markers from push message data and from launch intents.
 */
package com.brarovio.stories.fcm;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

public class FCMUtils {
    public static String getDeepLinkExtraData(RemoteMessage remoteMessage) {
        return remoteMessage.getData().get("deeplink_extra_data");
    }

    /**
     * Checks the intent for the "deeplink_extra_data" key, not the "is_deeplink" key the message
     * check uses.
     */
    public static boolean isDeepLink(Intent intent) {
        return intent.hasExtra("deeplink_extra_data");
    }

    /**
     * Only the key's presence counts, so any value, even "false", makes this return true.
     */
    public static boolean isDeepLink(RemoteMessage remoteMessage) {
        return remoteMessage.getData().containsKey("is_deeplink");
    }
}
