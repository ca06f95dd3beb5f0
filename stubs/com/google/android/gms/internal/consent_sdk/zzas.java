// Stand-in for the consent SDK's form builder (UMP is not served).
package com.google.android.gms.internal.consent_sdk;

public class zzas {
    private zzbc resource;

    public void b(zzbc resource) {
        this.resource = resource;
    }

    public zzas a() {
        return this;
    }

    public zzay zza() {
        return new zzay(resource);
    }
}
