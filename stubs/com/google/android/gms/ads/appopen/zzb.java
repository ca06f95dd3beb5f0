// Stand-in for the ads SDK's background app-open load task: the load fails.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class zzb implements Runnable {
    public final AppOpenAd.AppOpenAdLoadCallback a;

    public zzb(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAd.AppOpenAdLoadCallback callback) {
        this.a = callback;
    }

    @Override
    public void run() {
        a.a(new LoadAdError());
    }
}
