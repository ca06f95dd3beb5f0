package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Storage's StorageTask: a transfer whose success, failure and progress
 * listeners are called on the main thread. Success and failure go through a play-services Task.
 */
public abstract class StorageTask<T> {
    /**
     * Unlike Firebase's StorageTask, this class is not itself a Task; its result lives in this
     * separate completion source.
     */
    final TaskCompletionSource<T> completion = new TaskCompletionSource<>();
    final List<OnProgressListener<? super T>> progressListeners = new ArrayList<>();

    public StorageTask<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        completion.getTask().addOnSuccessListener(listener);
        return this;
    }

    public StorageTask<T> addOnFailureListener(OnFailureListener listener) {
        completion.getTask().addOnFailureListener(listener);
        return this;
    }

    public StorageTask<T> addOnProgressListener(OnProgressListener<? super T> listener) {
        progressListeners.add(listener);
        return this;
    }
}
