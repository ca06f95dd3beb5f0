// Stand-in for the billing library's logger: e verbose, f warning.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zzb {
    public static void e(String tag, String message) {
        Log.v(tag, message);
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }
}
