// Stand-in for the consent SDK's consent form (UMP is not served; no form is ever built).
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    /** Shows the form; the listener hears when it is dismissed. */
    void a(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void a(FormError formError);
    }
}
