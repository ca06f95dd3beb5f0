// Stand-in for the consent SDK's error builder (UMP is not served).
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.FormError;

public class zzj extends Exception {
    private final int code;

    public zzj(int code, String message) {
        super(message);
        this.code = code;
    }

    public FormError a() {
        return new FormError(code, getMessage());
    }
}
