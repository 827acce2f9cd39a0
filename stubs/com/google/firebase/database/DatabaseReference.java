// Stand-in for DatabaseReference: one path in the stand-in database.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {
    private static long lastPushKey;

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, split(path), null, null, null);
    }

    private static String[] split(String path) {
        List<String> l = new ArrayList<>();
        for (String s : String.valueOf(path).split("/")) if (!s.isEmpty()) l.add(s);
        return l.toArray(new String[0]);
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(db, String.join("/", path) + "/" + child);
    }

    /** A new key; keys sort, as strings, in the order they were made. */
    public DatabaseReference push() {
        long n;
        synchronized (DatabaseReference.class) {
            n = lastPushKey = Math.max(lastPushKey + 1, System.currentTimeMillis() * 1000);
        }
        return child("-K" + n);
    }

    /** The last path segment, null at the root. */
    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    /** Writes at once, saves the file and tells the listeners; the task has already succeeded. */
    public Task<Void> setValue(Object value) {
        db.write(path, new Gson().toJsonTree(value));
        return Tasks.forResult(null);
    }

    public Query orderByChild(String field) {
        return new Query(db, path, field, null, null);
    }

    public Query orderByKey() {
        return new Query(db, path, null, null, null);
    }
}
