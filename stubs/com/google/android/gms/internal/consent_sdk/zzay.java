// Stand-in for the consent SDK's consent form (UMP is not served).
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.atomic.AtomicReference;

import c.d.b.b.d.f.i;

public class zzay {
    public final zzbc d;
    /** Makes the form's web view. */
    public Object e;
    public zzbg g;
    /** The load listeners, cleared once the load has been answered. */
    public final AtomicReference<i> i = new AtomicReference<>();

    public zzay(zzbc resource) {
        this.d = resource;
    }
}
