/*
 * Handles purchase results: when the result code is 0 and a list is present, each purchase in
 * state 1 whose JSON reports acknowledged as false gets its own request. The request is built from
 * the purchase token and sent through the static AppApplication.billingClient. Every check that
 * stops a request reports a fixed result from v to the application's purchasesUpdatedListener
 * rather than throwing. Purchases in the list do not depend on each other.
 */
package app.billing;

import android.text.TextUtils;

import c.a.a.a.a_2;
import c.a.a.a.b_2;
import c.a.a.a.d0;
import c.a.a.a.d_2;
import c.a.a.a.e0;
import c.a.a.a.g;
import c.a.a.a.i;
import c.a.a.a.v;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;
import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import java.util.List;

import org.json.JSONObject;

/**
 * Acknowledges every purchased, not-yet-acknowledged purchase in a delivered list. Each purchase
 * is handled on its own, and all results go to the application's shared purchasesUpdatedListener.
 */
public class PurchaseAcknowledger implements i {

    public final AppApplication application;

    public PurchaseAcknowledger(AppApplication application) {
        this.application = application;
    }

    @Override
    public void a(g billingResult, List<Purchase> purchases) {
        if (billingResult.a == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // Acknowledge purchased items (state 1) that are not acknowledged yet
                if (purchase.a() == 1 && !purchase.c.optBoolean("acknowledged", true)) {
                    JSONObject json = purchase.c;
                    // Reads token first and falls back to purchaseToken; when both keys are absent
                    // the token is empty and the isEmpty branch below reports it.
                    String token = json.optString("token", json.optString("purchaseToken"));
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    a_2 params = new a_2();
                    params.a = token;
                    b_2 callback = application.purchasesUpdatedListener;
                    d_2 client = (d_2) AppApplication.billingClient;
                    // Checks run in a fixed order and the first one that fails decides the result:
                    // b() on the client, a non-empty token, the flag k, then the g call.
                    if (!client.b()) {
                        callback.a(v.l);
                    } else if (TextUtils.isEmpty(params.a)) {
                        zzb.f("BillingClient", "Please provide a valid purchase token.");
                        callback.a(v.i);
                    } else if (!client.k) {
                        callback.a(v.b);
                    } else if (client.g(new d0(client, params, callback), 30000L, new e0(callback), client.c()) == null) {
                        callback.a(client.e());
                    }
                }
            }
        }
    }
}
