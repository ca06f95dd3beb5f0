// Stand-in for Firebase remote config's value reader (Firebase is not served).
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.common.util.BiConsumer;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public class ConfigGetParameterHandler {
    /** Listeners told when an activated value is read: none are added. */
    public final Set<BiConsumer<String, ConfigContainer>> b = new HashSet<>();
    public final Executor c;
    /** The activated values. */
    public final ConfigCacheClient d;
    /** The defaults. */
    public final ConfigCacheClient e;

    public ConfigGetParameterHandler(Executor executor, ConfigCacheClient activated, ConfigCacheClient defaults) {
        this.c = executor;
        this.d = activated;
        this.e = defaults;
    }

    /** The values in the cache, null when none. */
    public static ConfigContainer a(ConfigCacheClient cache) {
        return cache.b().getResult();
    }

    /** The value of key as a long, null when missing or not a number. */
    public static Long b(ConfigCacheClient cache, String key) {
        ConfigContainer configs = a(cache);
        String value = configs == null ? null : configs.configs.optString(key, null);
        if (value == null) {
            return null;
        }
        try {
            // Whole numbers only: "1.5" gives null here, where Firebase's getLong through
            // JSONObject gives 1.
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
