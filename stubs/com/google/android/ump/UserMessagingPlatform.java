// Stand-in for the consent SDK's entry class (UMP is not served): the form load listeners.
package com.google.android.ump;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void a(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void b(FormError formError);
    }
}
