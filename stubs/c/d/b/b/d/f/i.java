// Stand-in for the consent SDK's form load listener pair (UMP is not served).
package c.d.b.b.d.f;

import com.google.android.ump.UserMessagingPlatform;

public class i {
    public final UserMessagingPlatform.OnConsentFormLoadSuccessListener a;
    public final UserMessagingPlatform.OnConsentFormLoadFailureListener b;

    public i(UserMessagingPlatform.OnConsentFormLoadSuccessListener a,
             UserMessagingPlatform.OnConsentFormLoadFailureListener b) {
        this.a = a;
        this.b = b;
    }
}
