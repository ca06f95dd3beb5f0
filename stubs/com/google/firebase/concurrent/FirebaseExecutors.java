// Stand-in for Firebase's executors (Firebase is not served).
package com.google.firebase.concurrent;

import java.util.concurrent.Executor;

public class FirebaseExecutors {
    /** Runs each task at once on the calling thread. */
    public enum DirectExecutor implements Executor {
        INSTANCE;

        @Override
        public void execute(Runnable command) {
            command.run();
        }
    }
}
