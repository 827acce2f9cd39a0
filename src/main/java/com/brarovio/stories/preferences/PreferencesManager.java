/*
 * Static helpers over the default shared preferences, fetched on each call through the application
 * context, so none of them may run before TeluguStoriesApplication.onCreate. setString and setInt
 * write synchronously with commit, while applyString queues its write with apply.
 */
package com.brarovio.stories.preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brarovio.stories.TeluguStoriesApplication;

/**
 * Reads and writes the app's default shared preferences.
 */
public class PreferencesManager {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(TeluguStoriesApplication.getAppContext());
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        // commit blocks until the value is written and returns a success flag, which is dropped
        // here.
        prefs().edit().putString(key, value).commit();
    }

    // Writes in the background.
    public static void applyString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    /**
     * Same synchronous commit as setString.
     */
    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }
}
