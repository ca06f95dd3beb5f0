// Stand-in for Firebase remote config's set of values (Firebase is not served).
package com.google.firebase.remoteconfig.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only values, none of Firebase's fetch time or experiment lists.
 */
public class ConfigContainer {
    /** Key to value. */
    public final JSONObject configs;

    private ConfigContainer(JSONObject configs) {
        this.configs = configs;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        public JSONObject a = new JSONObject();

        /** Builds a container holding a copy of the values. */
        public ConfigContainer a() throws JSONException {
            return new ConfigContainer(new JSONObject(a.toString()));
        }
    }
}
