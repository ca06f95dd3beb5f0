// Stand-in for a Play services stats type (not served): the type of stats.zzh's shared instance.
package com.google.android.gms.internal.stats;

public interface zze {
}
