// Stand-in for the ads SDK's app-open loader: a() loads, and the load fails.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class zzbcn {
    public final AppOpenAd.AppOpenAdLoadCallback b;

    public zzbcn(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAd.AppOpenAdLoadCallback callback) {
        this.b = callback;
    }

    public void a() {
        b.a(new LoadAdError());
    }
}
