// Stand-in for the billing library's product-details timeout: reports no connection.
package c.a.a.a;

public class k implements Runnable {
    public final j a;

    public k(j listener) {
        this.a = listener;
    }

    @Override
    public void run() {
        a.a(v.l, null);
    }
}
