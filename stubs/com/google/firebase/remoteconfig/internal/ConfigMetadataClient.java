// Stand-in for Firebase remote config's fetch settings store (Firebase is not served).
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

public class ConfigMetadataClient {
    public final SharedPreferences c;

    public ConfigMetadataClient(SharedPreferences preferences) {
        this.c = preferences;
    }
}
