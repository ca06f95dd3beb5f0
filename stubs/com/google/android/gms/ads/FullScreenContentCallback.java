// Stand-in for the ads SDK's full-screen callback: a dismissed, b / onAdFailedToShowFullScreenContent
// failed to show, c shown. No ad ever shows, so none is called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void a() {
    }

    public void b(AdError adError) {
    }

    public void c() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
