package com.brarovio.stories;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brarovio.stories.preferences.PreferencesManager;

import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/** Points the stand-ins at a fresh copy of the sample and drives the main looper. */
final class Sample {
    private static File database;

    /** A fresh database copy, the sample's config and storage, nobody signed in. */
    static void use() throws IOException {
        database = File.createTempFile("database", ".json");
        database.deleteOnExit();
        Files.copy(new File("stubs/sample/database.json").toPath(), database.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("stubs.database", database.getPath());
        System.setProperty("stubs.remoteconfig", new File("stubs/sample/remote-config.json").getAbsolutePath());
        System.setProperty("stubs.storage", new File("stubs/sample/storage").getAbsolutePath());
        FirebaseAuth.getInstance().signOut();
    }

    /** What the splash does before the stories screen reads the config. */
    static void fetchConfig() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetch();
        idle(0);
        config.activateFetched();
    }

    /** Signs in through the sign-in stand-ins and stores uid and email as BaseActivity does. */
    static void signIn(String uid, String email) {
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(
                GoogleSignIn.EXTRA_ACCOUNT, account(uid, "token-" + uid, email)));
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token-" + uid, null));
        PreferencesManager.setString("user_uid", uid);
        PreferencesManager.setString("user_email", email);
    }

    static GoogleSignInAccount account(String uid, String token, String email) {
        return new GoogleSignInAccount(uid, token, email);
    }

    /** The database file as the stand-in last wrote it. */
    static JsonObject db() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(database.toPath()))).getAsJsonObject();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
