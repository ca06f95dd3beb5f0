// Stand-in for the billing library's client (BillingClientImpl). It finds no store service, so it
// never becomes ready: purchases, queries and acknowledgements answer "not connected".
package c.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class d_2 extends c_2 {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    /** Library version sent to the store. */
    public final String b = "stand-in";
    public final b0 d;
    public final Context e;
    public u g;
    /** Whether the store supports acknowledging. */
    public boolean k;

    public d_2(boolean enablePendingPurchases, Context context, i listener) {
        this.e = context;
        this.d = new b0(context, listener);
    }

    /** Whether the client is connected to the store. */
    public boolean b() {
        return a == 2;
    }

    public Handler c() {
        return new Handler(Looper.getMainLooper());
    }

    /** The result when a request could not be started. */
    public g e() {
        return v.l;
    }

    /** Runs task in the background; onTimeout runs on handler if it is not done after timeout ms. */
    public Future<?> g(Callable<?> task, long timeout, Runnable onTimeout, Handler handler) {
        FutureTask<?> future = new FutureTask<>(task);
        new Thread(future).start();
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, timeout);
        return future;
    }

    /** Starts a purchase flow: without a store it answers at once and tells the purchases listener. */
    @Override
    public g a(Activity activity, f_2 params) {
        // Nothing opens in this stub: the purchases listener is told at once, with no purchases.
        // The billing library instead launches the store's purchase screen and reports through
        // that listener when the flow ends.
        g result = b() ? v.c : v.l;
        d.b.a.a(result, null);
        return result;
    }
}
