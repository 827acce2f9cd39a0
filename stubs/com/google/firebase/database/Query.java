// Stand-in for the Realtime Database Query: sorts and bounds the children of one node.
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final String[] path;
    // Child field to order by; null orders by key.
    private final String field;
    private final Double start, end;

    Query(FirebaseDatabase db, String[] path, String field, Double start, Double end) {
        this.db = db;
        this.path = path;
        this.field = field;
        this.start = start;
        this.end = end;
    }

    public Query startAt(double value) {
        return new Query(db, path, field, value, end);
    }

    public Query endAt(double value) {
        return new Query(db, path, field, start, value);
    }

    /** The node's children as they are now, in query order. */
    public List<JsonElement> getChildren() {
        List<Map.Entry<String, JsonElement>> l = new ArrayList<>();
        JsonElement n = db.read(path);
        if (n != null && n.isJsonObject()) l.addAll(n.getAsJsonObject().entrySet());
        l.sort(Comparator.comparing((Map.Entry<String, JsonElement> x) -> orderValue(x),
                Comparator.nullsFirst(Comparator.<Double>naturalOrder())).thenComparing(Map.Entry::getKey));
        List<JsonElement> r = new ArrayList<>();
        for (Map.Entry<String, JsonElement> x : l) {
            Double v = orderValue(x);
            if (field != null && ((start != null && (v == null || v < start)) || (end != null && (v == null || v > end)))) continue;
            r.add(x.getValue());
        }
        return r;
    }

    /** The listener runs after every write to the database. */
    public void addListener(Runnable listener) {
        db.listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        db.listeners.remove(listener);
    }

    private Double orderValue(Map.Entry<String, JsonElement> x) {
        if (field == null || !x.getValue().isJsonObject()) return null;
        JsonElement f = x.getValue().getAsJsonObject().get(field);
        return f != null && f.isJsonPrimitive() && f.getAsJsonPrimitive().isNumber() ? f.getAsDouble() : null;
    }
}
