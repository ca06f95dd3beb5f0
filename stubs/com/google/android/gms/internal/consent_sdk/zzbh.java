// Stand-in for the consent SDK's web view factory (UMP is not served).
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

public class zzbh {
    private final Context context;

    public zzbh(Context context) {
        this.context = context;
    }

    public zzbg a() {
        return new zzbg(context);
    }
}
