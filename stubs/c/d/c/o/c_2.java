// Stand-in for Firebase remote config's set-defaults result step (Firebase is not served): drops
// the stored defaults from the result.
package c.d.c.o;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public class c_2 implements SuccessContinuation<ConfigContainer, Void> {
    public static final c_2 a = new c_2();

    @Override
    public Task<Void> then(ConfigContainer defaults) {
        return Tasks.forResult(null);
    }
}
