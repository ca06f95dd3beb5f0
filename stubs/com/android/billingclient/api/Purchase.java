// Stand-in for the billing library's purchase: c is its JSON, a() its purchase state (1 purchased).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    /**
     * Takes no signature, unlike the billing library's constructor, which takes the JSON and a
     * signature.
     */
    public Purchase(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    public int a() {
        return c.optInt("purchaseState");
    }
}
