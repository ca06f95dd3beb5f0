// Stand-in for the consent SDK's main-thread handler (UMP is not served).
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.os.Looper;

public class zzcd {
    public static final Handler a = new Handler(Looper.getMainLooper());
}
