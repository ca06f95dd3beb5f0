// Stand-in for the consent SDK's form loader (UMP is not served): it holds no form resource.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.atomic.AtomicReference;

public class zzba {
    /** Makes the form builder. */
    public final Provider a;
    /** The form resource, never set here. */
    public final AtomicReference<zzbc> b = new AtomicReference<>();

    public zzba(final zzas builder) {
        this.a = new Provider() {
            @Override
            public Object a() {
                return builder;
            }
        };
    }

    public interface Provider {
        Object a();
    }
}
