// Stand-in for the billing library's empty purchase list.
package com.google.android.gms.internal.play_billing;

import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.List;

public class zzaa {
    public static final List<Purchase> n = Collections.emptyList();
}
