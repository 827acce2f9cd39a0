package com.google.firebase.b;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

// Keeps weak references to live tasks, keyed by the string form of h().
final class y {
    private static final y a = new y();
    /**
     * Holds one entry per h().toString() key; all access is guarded by c.
     */
    private final Map<String, WeakReference<i>> b = new HashMap<>();
    private final Object c = new Object();

    static y a() {
        return a;
    }

    /**
     * A later task with an equal key replaces the earlier entry.
     */
    public final void a(i task) {
        synchronized (c) {
            b.put(task.h().toString(), new WeakReference<>(task));
        }
    }

    /**
     * A newer task stored under the same key keeps its entry.
     */
    public final void b(i task) {
        synchronized (c) {
            String key = task.h().toString();
            WeakReference<i> reference = b.get(key);
            i current;
            if (reference != null) {
                current = reference.get();
            } else {
                current = null;
            }
            // Only drop the entry if it is stale or belongs to this task.
            if (current == null || current == task) {
                b.remove(key);
            }
        }
    }
}
