// Stand-in for the ads SDK's app-open flags: d.e() tells whether the flag check runs (off).
package com.google.android.gms.internal.ads;

public class zzbjm {
    public static final zzbjm d = new zzbjm();

    public Object e() {
        return Boolean.FALSE;
    }
}
