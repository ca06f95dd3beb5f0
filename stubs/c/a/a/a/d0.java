// Stand-in for the billing library's acknowledge task: no store answers it.
package c.a.a.a;

import java.util.concurrent.Callable;

public class d0 implements Callable<Void> {
    public final b_2 a;

    public d0(d_2 client, a_2 params, b_2 listener) {
        this.a = listener;
    }

    @Override
    public Void call() {
        // Answers at once without asking the store, unlike the billing library.
        a.a(v.l);
        return null;
    }
}
