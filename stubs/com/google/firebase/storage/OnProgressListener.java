package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's OnProgressListener: told of each chunk a task has transferred.
 */
public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
