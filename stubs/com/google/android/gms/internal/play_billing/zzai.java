// Stand-in for the billing library's immutable-list iterator type.
package com.google.android.gms.internal.play_billing;

public class zzai {
}
