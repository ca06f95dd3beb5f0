// Stand-in for the consent SDK's internal entry point (UMP is not served): hands out the consent
// information and the form loader.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

public class zzd {
    private static zzd instance;
    private final zzk consentInformation = new zzk();
    private final zzba formLoader = new zzba(new zzas());

    public static synchronized zzd a(Context context) {
        if (instance == null) {
            instance = new zzd();
        }
        return instance;
    }

    public zzk b() {
        return consentInformation;
    }

    public zzba c() {
        return formLoader;
    }
}
