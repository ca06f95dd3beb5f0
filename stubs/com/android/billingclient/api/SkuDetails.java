// Stand-in for the billing library's product details; a is the product's JSON.
package com.android.billingclient.api;

public class SkuDetails {
    public String a;
}
