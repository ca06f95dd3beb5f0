/*
 * Copies a local file on the main thread, where Firebase downloads from the cloud bucket on
 * background threads.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Firebase Storage's FileDownloadTask: copies a file of the local storage folder on
 * the main thread, once the caller's listeners are added. Progress is reported per chunk, the last
 * report with transferred == total; a missing source file fails the task.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    FileDownloadTask(StorageReference reference, File destination) {
        new Handler(Looper.getMainLooper()).post(() -> copy(reference, destination));
    }

    private void copy(StorageReference reference, File destination) {
        try {
            File sourceFile = reference.file();
            try (InputStream in = new FileInputStream(sourceFile);
                 OutputStream out = new FileOutputStream(destination)) {
                long total = sourceFile.length();
                long transferred = 0;
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    transferred += n;
                    TaskSnapshot snapshot = new TaskSnapshot(transferred, total);
                    for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
                        listener.onProgress(snapshot);
                    }
                }
                completion.setResult(new TaskSnapshot(transferred, total));
            }
        } catch (IOException e) {
            completion.setException(e);
        }
    }

    public static class TaskSnapshot {
        private final long transferred;
        private final long total;

        TaskSnapshot(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }
    }
}
