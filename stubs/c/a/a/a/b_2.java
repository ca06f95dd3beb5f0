// Stand-in for the billing library's acknowledge-purchase listener.
package c.a.a.a;

public interface b_2 {
    void a(g result);
}
