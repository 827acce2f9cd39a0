// Stand-in for Answers (Fabric): writes each event to the log.
package com.a.a.a;

import android.util.Log;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 c() {
        return INSTANCE;
    }

    public void a(k event) {
        Log.i("Answers", event.name + " " + event.attributes);
    }
}
