// Stand-in for FirebaseDatabase: an in-memory JSON tree loaded from, and saved to, the file that stubs.database names.
package com.google.firebase.database;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final String file;
    private JsonObject root = new JsonObject();
    // Called after every write.
    final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    private FirebaseDatabase(String file) {
        this.file = file;
        if (file != null && new File(file).isFile()) {
            try (Reader r = Files.newBufferedReader(new File(file).toPath(), StandardCharsets.UTF_8)) {
                JsonElement tree = JsonParser.parseReader(r);
                if (tree.isJsonObject()) root = tree.getAsJsonObject();
            } catch (Exception ignored) {
                // An unreadable file gives an empty tree.
            }
        }
    }

    /** A fresh instance whenever stubs.database names another file. */
    public static synchronized FirebaseDatabase getInstance() {
        String file = System.getProperty("stubs.database");
        // A change in stubs.database gives a new instance and drops the in-memory tree, whereas
        // the real getInstance keeps one instance per app.
        if (instance == null || !Objects.equals(instance.file, file)) instance = new FirebaseDatabase(file);
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized JsonElement read(String[] path) {
        JsonElement n = root;
        for (String s : path) {
            if (!n.isJsonObject()) return null;
            n = n.getAsJsonObject().get(s);
            if (n == null) return null;
        }
        return n;
    }

    void write(String[] path, JsonElement value) {
        synchronized (this) {
            if (path.length == 0) {
                root = value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
            } else {
                JsonObject n = root;
                for (int i = 0; i < path.length - 1; i++) {
                    JsonElement next = n.get(path[i]);
                    if (next == null || !next.isJsonObject()) {
                        next = new JsonObject();
                        n.add(path[i], next);
                    }
                    n = next.getAsJsonObject();
                }
                if (value.isJsonNull()) n.remove(path[path.length - 1]);
                else n.add(path[path.length - 1], value);
            }
            if (file != null) {
                try (Writer w = Files.newBufferedWriter(new File(file).toPath(), StandardCharsets.UTF_8)) {
                    new GsonBuilder().setPrettyPrinting().create().toJson(root, w);
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
        // Each listener runs after every write, whatever path it watches, unlike the real
        // database, which notifies only listeners at the changed location.
        for (Runnable l : listeners) l.run();
    }
}
