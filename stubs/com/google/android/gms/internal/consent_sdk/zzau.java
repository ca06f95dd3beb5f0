// Stand-in for the consent SDK's form load timeout (UMP is not served): a load still unanswered
// when it runs fails.
package com.google.android.gms.internal.consent_sdk;

import c.d.b.b.d.f.i;

public class zzau implements Runnable {
    private final zzay form;

    public zzau(zzay form) {
        this.form = form;
    }

    @Override
    public void run() {
        i listeners = form.i.getAndSet(null);
        if (listeners != null) {
            listeners.b.b(new zzj(2, "Web view timed out.").a());
        }
    }
}
