/*
 * Static helpers used across screens: the signed-in user from FirebaseAuth, the current time as
 * display text, one shared set of image-loading options, readable names for story type codes, and
 * a connectivity check made through the application context.
 */
package com.brarovio.stories;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

    /**
     * Built on the first call and reused by every later call.
     */
    private static DisplayImageOptions sImageLoaderOptions;

    /**
     * The signed-in user's email, or "" when nobody is signed in.
     */
    public static String getUserEmail() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // A missing user and a user without an email both give "".
        if (user == null || user.getEmail() == null) {
            return "";
        }
        return user.getEmail();
    }

    public static boolean isUserLoggedIn() {
        // This only checks that FirebaseAuth has a current user; it does not read the status
        // stored under users.
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    /**
     * Now, e.g. "05 Mar 2018, 09:41 PM".
     */
    public static String getCurrentTimeFormatted() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // uses the device locale, so month names and AM/PM follow that locale.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date());
    }

    /**
     * Thumbnails are cached in memory and on disk.
     */
    public static DisplayImageOptions getImageLoaderOptions() {
        if (sImageLoaderOptions == null) {
            sImageLoaderOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return sImageLoaderOptions;
    }

    /**
     * Name of a Constants.STORY_TYPE_* code, "" for any other code.
     */
    public static String getStoryTypeStringByCode(int type) {
        switch (type) {
            case Constants.STORY_TYPE_LOVE:
                return "Love";
            case Constants.STORY_TYPE_FEEL_GOOD:
                return "Feel Good";
            case Constants.STORY_TYPE_THRILLER_AND_HORROR:
                return "Thriller & Horror";
            case Constants.STORY_TYPE_FANTASY:
                return "Fantasy";
            default:
                return "";
        }
    }

    public static boolean isConnectingToInternet() {
        // This goes through the static application context, so it works only after
        // TeluguStoriesApplication.onCreate.
        ConnectivityManager cm = (ConnectivityManager) TeluguStoriesApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both count as
        // offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // It returns the connected state, not merely a connecting one.
        return info != null && info.isConnected();
    }
}
