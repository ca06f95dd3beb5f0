// Stand-in for the billing library's owned-purchases timeout: reports no connection.
package c.a.a.a;

import java.util.Collections;

public class n implements Runnable {
    public final h a;

    public n(h listener) {
        this.a = listener;
    }

    @Override
    public void run() {
        a.a(v.l, Collections.emptyList());
    }
}
