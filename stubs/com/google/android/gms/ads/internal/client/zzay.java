// Stand-in for the ads SDK's client holder: a the instance, d its flag reader.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.zzbhy;

public class zzay {
    public static final zzay a = new zzay();
    public final zzbhy d = new zzbhy();
}
