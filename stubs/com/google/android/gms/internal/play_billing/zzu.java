// Stand-in for the billing library's immutable list; m is its empty iterator.
package com.google.android.gms.internal.play_billing;

public class zzu {
    public static final zzai m = new zzai();
}
