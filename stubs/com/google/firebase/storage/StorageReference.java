package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Firebase Storage's StorageReference: a path inside the local storage folder.
 */
public class StorageReference {
    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String childPath) {
        String joined = (path + "/" + childPath).replaceAll("/+", "/");
        return new StorageReference(root, joined.replaceAll("^/|/$", ""));
    }

    /** The path from the bucket root, starting with "/". */
    public String getPath() {
        return "/" + path;
    }

    File file() throws FileNotFoundException {
        if (root == null) {
            throw new FileNotFoundException(FirebaseStorage.DIR_PROPERTY + " is not set");
        }
        return new File(root, path);
    }

    /** Copies the file to destinationFile; listeners are called on the main thread. */
    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(this, destinationFile);
    }

    /** The files directly in this folder, by name; fails where the folder is missing. */
    public Task<ListResult> listAll() {
        // Completes before returning and fails when the folder is missing, unlike Firebase, which
        // lists asynchronously and returns an empty result for a path with nothing under it.
        TaskCompletionSource<ListResult> source = new TaskCompletionSource<>();
        try {
            File[] files = file().listFiles();
            if (files == null) {
                throw new FileNotFoundException(getPath());
            }
            Arrays.sort(files);
            List<StorageReference> items = new ArrayList<>();
            for (File f : files) {
                if (f.isFile()) {
                    items.add(child(f.getName()));
                }
            }
            source.setResult(new ListResult(items));
        } catch (FileNotFoundException e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
