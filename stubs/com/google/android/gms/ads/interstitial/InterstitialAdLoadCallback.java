// Stand-in for the ads SDK's interstitial load callback: a / onAdFailedToLoad failed,
// b / onAdLoaded loaded (never).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void a(LoadAdError loadAdError) {
    }

    public void b(Object ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
