// Stand-in for one of the ads SDK's feature flags.
package com.google.android.gms.internal.ads;

public class zzbhq {
}
