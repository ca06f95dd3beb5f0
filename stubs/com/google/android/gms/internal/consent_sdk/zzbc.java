// Stand-in for the consent SDK's form resource (UMP is not served): base url and page.
package com.google.android.gms.internal.consent_sdk;

public class zzbc {
    public String a;
    public String b;
}
