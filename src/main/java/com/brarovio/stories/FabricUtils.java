/*
 * Sends each named event with a description to two analytics services. sendFabricEvent logs a
 * Crashlytics Answers custom event carrying the description and the user's email, then forwards
 * the same name and description to Firebase Analytics through sendEventToGoogle.
 */
package com.brarovio.stories;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FabricUtils {

    /**
     * Uses NoDescription when the caller gives no description.
     */
    public static void sendFabricEvent(String eventName) {
        sendFabricEvent(eventName, "NoDescription");
    }

    public static void sendEventToGoogle(String eventName,String desc) {
        Bundle bundle = new Bundle();
        bundle.putString("description", desc);

        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(TeluguStoriesApplication.getAppContext());
        instance.logEvent(eventName,bundle);

    }
    public static void sendFabricEvent(String eventName, String desc) {
        Answers.getInstance().logCustom(new CustomEvent(eventName)
                .putCustomAttribute("description", desc)
                .putCustomAttribute("user_details", Util.getUserEmail())
        );

        sendEventToGoogle(eventName,desc);

    }
}
