// Stand-in for the ads SDK's app-open ad: loads always fail, so no instance exists.
package com.google.android.gms.ads.appopen;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {
    public abstract void a(FullScreenContentCallback callback);

    public abstract void b(Activity activity);

    /** a failed, b loaded (never). */
    public abstract static class AppOpenAdLoadCallback {
        public void a(LoadAdError loadAdError) {
        }

        public void b(AppOpenAd ad) {
        }
    }
}
