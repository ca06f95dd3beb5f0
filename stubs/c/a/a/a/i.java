// Stand-in for the billing library's purchases-updated listener.
package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface i {
    void a(g result, List<Purchase> purchases);
}
