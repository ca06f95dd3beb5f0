/*
 * Stores a non-empty SKU details list in the static AppApplication.skuDetailsList, replacing the
 * previous one. A null or empty list leaves the earlier value in place, and the billing result is
 * not checked.
 */
package app.billing;

import c.a.a.a.g;
import c.a.a.a.j;

import com.android.billingclient.api.SkuDetails;
import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import java.util.List;

public class SkuDetailsHandler implements j {

    public SkuDetailsHandler(AppApplication application) {
    }

    @Override
    public void a(g billingResult, List<SkuDetails> skuDetailsList) {
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            AppApplication.skuDetailsList = skuDetailsList;
            skuDetailsList.size();
        }
    }
}
