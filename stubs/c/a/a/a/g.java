// Stand-in for the billing library's result (BillingResult); a is the response code.
package c.a.a.a;

public class g {
    public final int a;

    public g(int a) {
        this.a = a;
    }
}
