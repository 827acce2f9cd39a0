// Stand-in for DatabaseReference: one path in the stand-in database.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class e extends Query {
    private static long lastPushKey;

    e(g db, String path) {
        super(db, split(path), null, null, null);
    }

    private static String[] split(String path) {
        List<String> l = new ArrayList<>();
        for (String s : String.valueOf(path).split("/")) if (!s.isEmpty()) l.add(s);
        return l.toArray(new String[0]);
    }

    /** child */
    public e a(String child) {
        return new e(db, String.join("/", path) + "/" + child);
    }

    /** push: a new key; keys sort, as strings, in the order they were made. */
    public e a() {
        long n;
        synchronized (e.class) {
            n = lastPushKey = Math.max(lastPushKey + 1, System.currentTimeMillis() * 1000);
        }
        return a("-K" + n);
    }

    /** getKey: the last path segment, null at the root. */
    public String c() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    /** setValue: writes at once, saves the file and tells the listeners; the task has already succeeded. */
    public Task<Void> a(Object value) {
        db.a(path, new Gson().toJsonTree(value));
        return Tasks.forResult(null);
    }

    /** orderByChild */
    public Query b(String field) {
        return new Query(db, path, field, null, null);
    }

    /** orderByKey */
    public Query d() {
        return new Query(db, path, null, null, null);
    }
}
