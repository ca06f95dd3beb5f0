// Stand-in for the billing library's product-details query task: no store answers it.
package c.a.a.a;

import java.util.List;
import java.util.concurrent.Callable;

public class c0 implements Callable<Void> {
    public final j a;

    public c0(d_2 client, String type, List<x> skus, j listener) {
        this.a = listener;
    }

    @Override
    public Void call() {
        // Answers at once without asking the store, unlike the billing library.
        a.a(v.l, null);
        return null;
    }
}
