// Stand-in for Firebase remote config's value cache (Firebase is not served): kept in memory.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigCacheClient {
    /**
     * Kept only in memory; Firebase's cache also writes a file.
     */
    private ConfigContainer configs;

    /** Stores the values. */
    public synchronized Task<ConfigContainer> c(ConfigContainer configs) {
        this.configs = configs;
        return Tasks.forResult(configs);
    }

    /** The stored values, null when none. */
    public synchronized Task<ConfigContainer> b() {
        return Tasks.forResult(configs);
    }
}
