// Stand-in for Firebase remote config's fetcher (Firebase is not served): the fetch itself is
// c.d.c.o.l.f_2, which reads a local JSON file.
package com.google.firebase.remoteconfig.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ConfigFetchHandler {
    /** Default minimum seconds between fetches: 12 hours. */
    public static final long a = 12 * 60 * 60;
    public final Executor e;
    /** The fetched values. */
    public final ConfigCacheClient h;
    public final ConfigMetadataClient j;
    /** Extra fetch headers: none. */
    public final Map<String, String> k = new HashMap<>();

    public ConfigFetchHandler(Executor executor, ConfigCacheClient fetched, ConfigMetadataClient metadata) {
        this.e = executor;
        this.h = fetched;
        this.j = metadata;
    }

    /**
     * Only BASE; Firebase also has REALTIME.
     */
    public enum FetchType {
        BASE;

        public String c() {
            return name();
        }
    }
}
