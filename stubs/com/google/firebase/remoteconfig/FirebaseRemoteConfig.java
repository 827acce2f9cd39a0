// Stand-in for FirebaseRemoteConfig: values come from the flat JSON file that stubs.remoteconfig names.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private Map<String, String> mFetched;
    private Map<String, String> mActive = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The settings are ignored, so developer mode changes nothing here.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /** Reads the file on the main looper; the task fails when there is no file. */
    public Task<Void> fetch() {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Every fetch rereads the file, whereas the real fetch serves cached values until
                // they expire.
                String name = System.getProperty("stubs.remoteconfig");
                try {
                    if (name == null || !new File(name).isFile()) throw new FileNotFoundException("stubs.remoteconfig: " + name);
                    Map<String, String> values = new HashMap<>();
                    try (Reader r = Files.newBufferedReader(new File(name).toPath(), StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> x : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                            values.put(x.getKey(), x.getValue().isJsonPrimitive() ? x.getValue().getAsString() : x.getValue().toString());
                        }
                    }
                    synchronized (FirebaseRemoteConfig.this) {
                        mFetched = values;
                    }
                    source.setResult(null);
                } catch (Exception ex) {
                    source.setException(ex);
                }
            }
        });
        return source.getTask();
    }

    /** True when fetched values were made active. */
    public synchronized boolean activateFetched() {
        if (mFetched == null) return false;
        mActive = mFetched;
        mFetched = null;
        return true;
    }

    /** The active value, "" when unset. */
    public synchronized String getString(String key) {
        String value = mActive.get(key);
        return value == null ? "" : value;
    }
}
