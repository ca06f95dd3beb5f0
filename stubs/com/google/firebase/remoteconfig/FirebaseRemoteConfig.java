// Stand-in for Firebase remote config (Firebase is not served): no server; a fetch reads a local
// JSON file (c.d.c.o.l.f_2), values come from the activated fetch, then from the defaults.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.firebase.concurrent.FirebaseExecutors;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.util.concurrent.Executor;

public class FirebaseRemoteConfig {
    public final Context a;
    public final Executor c = FirebaseExecutors.DirectExecutor.INSTANCE;
    /** The defaults. */
    public final ConfigCacheClient f = new ConfigCacheClient();
    public final ConfigFetchHandler g;
    public final ConfigGetParameterHandler h;

    public FirebaseRemoteConfig(Context context) {
        this.a = context;
        ConfigMetadataClient metadata = new ConfigMetadataClient(context.getSharedPreferences("frc_metadata", Context.MODE_PRIVATE));
        // Fetched and activated values live in separate in-memory caches, not Firebase's files, so
        // they end with the process.
        this.g = new ConfigFetchHandler(c, new ConfigCacheClient(), metadata);
        this.h = new ConfigGetParameterHandler(c, new ConfigCacheClient(), f);
    }
}
