// Stand-in for Firebase remote config's fetch result step (Firebase is not served): drops the
// fetched values from the result.
package c.d.c.o;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public class b_2 implements SuccessContinuation<ConfigContainer, Void> {
    public static final b_2 a = new b_2();

    @Override
    public Task<Void> then(ConfigContainer fetched) {
        return Tasks.forResult(null);
    }
}
