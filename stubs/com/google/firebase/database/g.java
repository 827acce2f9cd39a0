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

public class g {
    private static g a;
    private final String b;
    private JsonObject c = new JsonObject();
    // Called after every write.
    final List<Runnable> d = new CopyOnWriteArrayList<>();

    private g(String file) {
        b = file;
        if (file != null && new File(file).isFile()) {
            try (Reader r = Files.newBufferedReader(new File(file).toPath(), StandardCharsets.UTF_8)) {
                JsonElement root = JsonParser.parseReader(r);
                if (root.isJsonObject()) c = root.getAsJsonObject();
            } catch (Exception ignored) {
                // An unreadable file gives an empty tree.
            }
        }
    }

    /** A fresh instance whenever stubs.database names another file. */
    public static synchronized g a() {
        String file = System.getProperty("stubs.database");
        if (a == null || !Objects.equals(a.b, file)) a = new g(file);
        return a;
    }

    public e a(String path) {
        return new e(this, path);
    }

    synchronized JsonElement a(String[] path) {
        JsonElement n = c;
        for (String s : path) {
            if (!n.isJsonObject()) return null;
            n = n.getAsJsonObject().get(s);
            if (n == null) return null;
        }
        return n;
    }

    void a(String[] path, JsonElement value) {
        synchronized (this) {
            if (path.length == 0) {
                c = value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
            } else {
                JsonObject n = c;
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
            if (b != null) {
                try (Writer w = Files.newBufferedWriter(new File(b).toPath(), StandardCharsets.UTF_8)) {
                    new GsonBuilder().setPrettyPrinting().create().toJson(c, w);
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
        for (Runnable l : d) l.run();
    }
}
