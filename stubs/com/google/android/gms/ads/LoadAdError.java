// Stand-in for the ads SDK's load error: every load fails with one.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
