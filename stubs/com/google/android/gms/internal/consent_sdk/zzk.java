// Stand-in for the consent SDK's consent information (UMP is not served): consent is not required
// and no form is available.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;

public class zzk implements ConsentInformation {
    @Override
    public boolean a() {
        return false;
    }

    @Override
    public int b() {
        return ConsentStatus.NOT_REQUIRED;
    }

    /** Updates the consent information: there is nothing to ask, so it succeeds at once. */
    public void c(Activity activity, ConsentRequestParameters params,
                  OnConsentInfoUpdateSuccessListener successListener,
                  OnConsentInfoUpdateFailureListener failureListener) {
        successListener.onConsentInfoUpdateSuccess();
    }
}
