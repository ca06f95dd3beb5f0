// Stand-in for the billing library's fixed results (response codes as the public API documents them).
package c.a.a.a;

public final class v {
    /** Feature not supported (-2). */
    public static final g b = new g(-2);
    /** Billing unavailable (3). */
    public static final g c = new g(3);
    /** Developer error (5): already connecting. */
    public static final g d = new g(5);
    /** Developer error (5): empty product type. */
    public static final g f = new g(5);
    /** Developer error (5): invalid product type. */
    public static final g g = new g(5);
    /** Developer error (5): invalid purchase token. */
    public static final g i = new g(5);
    /** OK (0). */
    public static final g k = new g(0);
    /** Service disconnected (-1). */
    public static final g l = new g(-1);
}
