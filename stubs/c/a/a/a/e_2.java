// Stand-in for the billing library's client-state listener (setup finished).
package c.a.a.a;

public interface e_2 {
    void a(g result);
}
