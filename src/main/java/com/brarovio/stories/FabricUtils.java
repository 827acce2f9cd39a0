package com.brarovio.stories;

import android.os.Bundle;

import com.a.a.a.a_2;
import com.a.a.a.k;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FabricUtils {

    /**
     * A call without a description sends "NoDescription".
     */
    public static void sendFabricEvent(String eventName) {
        sendFabricEvent(eventName, "NoDescription");
    }

    public static void sendEventToGoogle(String eventName,String desc) {
        Bundle bundle = new Bundle();
        bundle.putString("description", desc);

        // Uses the application context, so no activity is needed.
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(TeluguStoriesApplication.getAppContext());
        instance.logEvent(eventName,bundle);

    }
    /**
     * Sends the description and user email, then logs the same name and description to Firebase
     * Analytics.
     */
    public static void sendFabricEvent(String eventName, String desc) {
        a_2.c().a(new k(eventName)
                .a("description", desc)
                .a("user_details", Util.getUserEmail())
        );

        sendEventToGoogle(eventName,desc);

    }
}
