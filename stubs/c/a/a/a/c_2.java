// Stand-in for the billing library's client type (BillingClient); a starts a purchase flow.
package c.a.a.a;

import android.app.Activity;

public abstract class c_2 {
    public abstract g a(Activity activity, f_2 params);
}
