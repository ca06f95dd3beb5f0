// Stand-in for the consent SDK's form web view client (UMP is not served).
package c.d.b.b.d.f;

import android.webkit.WebViewClient;

import com.google.android.gms.internal.consent_sdk.zzbg;

public class k extends WebViewClient {
    public final zzbg a;

    public k(zzbg webView) {
        this.a = webView;
    }
}
