// Stand-in for the consent SDK's form web view (UMP is not served).
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import android.webkit.WebView;

public class zzbg extends WebView {
    public zzbg(Context context) {
        super(context);
    }
}
