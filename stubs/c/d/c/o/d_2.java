// Stand-in for Firebase remote config's activate step (Firebase is not served): makes the fetched
// values the active ones; true when they are new.
package c.d.c.o;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

public class d_2 implements SuccessContinuation<Void, Boolean> {
    private final FirebaseRemoteConfig config;

    public d_2(FirebaseRemoteConfig config) {
        this.config = config;
    }

    @Override
    public Task<Boolean> then(Void unused) {
        ConfigContainer fetched = ConfigGetParameterHandler.a(config.g.h);
        // Compared by reference here; Firebase's activate returns false only when the fetched
        // values are missing or not newer than the active ones.
        if (fetched == null || fetched == ConfigGetParameterHandler.a(config.h.d)) {
            return Tasks.forResult(false);
        }
        config.h.d.c(fetched);
        return Tasks.forResult(true);
    }
}
