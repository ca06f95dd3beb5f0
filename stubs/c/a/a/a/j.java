// Stand-in for the billing library's product-details response listener.
package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface j {
    void a(g result, List<SkuDetails> skuDetails);
}
