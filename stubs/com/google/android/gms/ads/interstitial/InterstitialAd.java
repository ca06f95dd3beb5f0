// Stand-in for the ads SDK's interstitial: every load fails, so no instance exists.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void a(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.a(new LoadAdError());
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Fails at once on the caller's thread; the SDK's load answers later, after a request.
        callback.onAdFailedToLoad(new LoadAdError());
    }

    public abstract void b(FullScreenContentCallback callback);

    public abstract void d(Activity activity);

    public abstract void show(Activity activity);
}
