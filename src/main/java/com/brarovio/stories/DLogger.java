/*
 * Logs every message under the single tag TeluguStoriesApplication, prefixing it with the caller's
 * tag as "tag - msg".
 */
package com.brarovio.stories;

import android.util.Log;

public class DLogger {

    private static final String GLOBAL_TAG = "TeluguStoriesApplication";
    public static void d(String tag,String msg){
        Log.d(GLOBAL_TAG,tag+" - "+msg);
    }

    public static void e(String tag, String msg) {
        Log.e(GLOBAL_TAG,tag+" - "+msg);
    }

    public static void i(String tag,String msg){
        Log.i(GLOBAL_TAG,tag+" - "+msg);
    }
}
