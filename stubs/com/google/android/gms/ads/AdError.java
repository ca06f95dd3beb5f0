// Stand-in for the ads SDK's error type.
package com.google.android.gms.ads;

public class AdError {
}
