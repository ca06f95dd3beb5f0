// Stand-in for the consent SDK's consent information (UMP is not served): no consent is required.
package com.google.android.ump;

public interface ConsentInformation {
    /** Whether a consent form is available. */
    boolean a();

    /** The consent status, one of ConsentStatus. */
    int b();

    /**
     * Lacks UMP's UNKNOWN status, which is 0.
     */
    final class ConsentStatus {
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
