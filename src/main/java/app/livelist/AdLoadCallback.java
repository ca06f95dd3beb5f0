/*
 * Interstitial load callback that keeps PreviewActivity's adInterstitialAd field in step with the
 * latest load result: the loaded ad on success, null on failure.
 */
package app.livelist;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obneren.colorphone_callflash_colorscreen_application.video.PreviewActivity;

public class AdLoadCallback extends InterstitialAdLoadCallback {
    public final PreviewActivity activity;

    public AdLoadCallback(PreviewActivity previewActivity) {
        this.activity = previewActivity;
    }

    @Override // app.livelist.AdLoadCallback
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Clearing on failure means a failed load leaves no earlier ad behind in the field.
        this.activity.adInterstitialAd = null;
    }

    @Override // app.livelist.AdLoadCallback
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.activity.adInterstitialAd = interstitialAd;
    }
}
