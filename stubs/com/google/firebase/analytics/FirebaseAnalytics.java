// Stand-in for FirebaseAnalytics: writes each event to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> map = new TreeMap<>();
        if (params != null) for (String key : params.keySet()) map.put(key, params.get(key));
        // Events only go to the local log and are never sent anywhere, unlike the real analytics.
        Log.i("FirebaseAnalytics", name + " " + map);
    }
}
