// Stand-in for Firebase remote config's settings task (Firebase is not served): stores the minimum
// fetch interval.
package c.d.c.o;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.Callable;

public class a_2 implements Callable<Void> {
    private final FirebaseRemoteConfig config;
    private final FirebaseRemoteConfigSettings settings;

    public a_2(FirebaseRemoteConfig config, FirebaseRemoteConfigSettings settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        // Only the minimum fetch interval is stored; Firebase's settings call also stores the
        // fetch timeout.
        config.g.j.c.edit().putLong("minimum_fetch_interval_in_seconds", settings.b).commit();
        return null;
    }
}
