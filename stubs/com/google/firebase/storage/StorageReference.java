// Stand-in for StorageReference: a file under the folder that stubs.storage names.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.b.i;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class StorageReference {
    // Path inside the bucket, without leading or trailing slashes.
    private final String mPath;

    StorageReference(String path) {
        mPath = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    public StorageReference child(String path) {
        return new StorageReference(mPath + "/" + path);
    }

    public String getPath() {
        return "/" + mPath;
    }

    /** Fails for a missing file or one larger than maxBytes. */
    public Task<byte[]> getBytes(final long maxBytes) {
        return new i<>(this, new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                File file = file();
                if (file.length() > maxBytes) throw new IOException(getPath() + " is larger than " + maxBytes + " bytes");
                return Files.readAllBytes(file.toPath());
            }
        });
    }

    /** A file: Uri of the existing file. */
    public Task<Uri> getDownloadUrl() {
        return new i<>(this, new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                return Uri.fromFile(file());
            }
        });
    }

    private File file() throws FileNotFoundException {
        String root = System.getProperty("stubs.storage");
        File file = new File(root == null ? "" : root, mPath).getAbsoluteFile();
        if (root == null || !file.isFile()) throw new FileNotFoundException("Object does not exist: " + getPath());
        return file;
    }

    @Override
    public String toString() {
        return "gs://stand-in/" + mPath;
    }
}
