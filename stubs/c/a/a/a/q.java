// Stand-in for the billing library's owned-purchases query task: no store answers it.
package c.a.a.a;

import java.util.Collections;
import java.util.concurrent.Callable;

public class q implements Callable<Void> {
    public final h a;

    public q(d_2 client, String type, h listener) {
        this.a = listener;
    }

    @Override
    public Void call() {
        // Answers at once with an empty list, without asking the store as the billing library
        // does.
        a.a(v.l, Collections.emptyList());
        return null;
    }
}
