/*
 * Full-screen content callback for PreviewActivity's interstitial ad. Only c does anything,
 * clearing the activity's stored ad; the failure callback and a are empty.
 */
package app.livelist;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.obneren.colorphone_callflash_colorscreen_application.video.PreviewActivity;

public class AdFullScreenCallback extends FullScreenContentCallback {
    public final PreviewActivity activity;

    public AdFullScreenCallback(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void c() {
        // Nulling the field means the activity holds no ad object until another load stores one.
        this.activity.adInterstitialAd = null;
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void a() {
    }
}
