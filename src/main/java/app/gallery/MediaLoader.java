/*
 * Owns a cached thread pool, which reuses idle threads and creates new ones on demand. It also
 * defines the callback that receives media grouped by folder.
 */
package app.gallery;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs LoadMediaTask off the main thread.
 */
public class MediaLoader {
    public final Executor executor = Executors.newCachedThreadPool();

    public MediaLoader() {
    }

    public interface LoadCallback {
        void onMediaLoaded(Map<String, List<MediaItem>> mediaGroups);
    }
}
