// Stand-in for the ads SDK's feature flags: c loads them (nothing to load), F7 is the background
// app-open load flag, a reads a flag (all off).
package com.google.android.gms.internal.ads;

import android.content.Context;

public class zzbhy {
    public static final zzbhq F7 = new zzbhq();

    public static void c(Context context) {
    }

    public Object a(zzbhq flag) {
        return Boolean.FALSE;
    }
}
