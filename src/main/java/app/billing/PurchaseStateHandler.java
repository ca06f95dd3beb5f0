/*
 * Scans a delivered purchase list and sets the static AppApplication.purchasesUpdated flag to true
 * when any purchase reports state 1. This class never resets the flag, and it ignores both the
 * billing result and the constructor argument.
 */
package app.billing;

import c.a.a.a.g;
import c.a.a.a.h;

import com.android.billingclient.api.Purchase;
import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import java.util.List;

public class PurchaseStateHandler implements h {

    public PurchaseStateHandler(AppApplication application) {
    }

    @Override
    public void a(g billingResult, List<Purchase> purchases) {
        if (purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                // 1: purchased
                if (purchase.a() == 1) {
                    purchase.a();
                    AppApplication.purchasesUpdated = true;
                } else {
                    purchase.a();
                }
            }
        }
    }
}
