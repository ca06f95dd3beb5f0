// Stand-in for the ads SDK's initializer (c the instance, e initialize): it does nothing.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class zzee {
    private static final zzee INSTANCE = new zzee();

    public static zzee c() {
        return INSTANCE;
    }

    public void e(Context context, String appId, OnInitializationCompleteListener listener) {
    }
}
