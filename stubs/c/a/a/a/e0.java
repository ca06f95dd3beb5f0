// Stand-in for the billing library's acknowledge timeout: reports no connection.
package c.a.a.a;

public class e0 implements Runnable {
    public final b_2 a;

    public e0(b_2 listener) {
        this.a = listener;
    }

    @Override
    public void run() {
        a.a(v.l);
    }
}
