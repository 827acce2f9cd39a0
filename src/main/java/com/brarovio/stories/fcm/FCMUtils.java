package com.brarovio.stories.fcm;

import android.content.Intent;

import com.google.firebase.messaging.a_2;

public class FCMUtils {
    public static String getDeepLinkExtraData(a_2 remoteMessage) {
        return (String) remoteMessage.b().get("deeplink_extra_data");
    }

    /**
     * Intents are tested for deeplink_extra_data, while messages are tested for is_deeplink; the
     * two keys differ.
     */
    public static boolean isDeepLink(Intent intent) {
        return intent.hasExtra("deeplink_extra_data");
    }

    public static boolean isDeepLink(a_2 remoteMessage) {
        return remoteMessage.b().containsKey("is_deeplink");
    }
}
