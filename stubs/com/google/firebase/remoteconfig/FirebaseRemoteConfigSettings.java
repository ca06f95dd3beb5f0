// Stand-in for Firebase remote config settings (Firebase is not served).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    /** Minimum seconds between fetches. */
    public final long b;

    public FirebaseRemoteConfigSettings(Builder builder, Object unused) {
        this.b = builder.b;
    }

    public static class Builder {
        public long b;
    }
}
