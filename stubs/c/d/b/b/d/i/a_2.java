// Stand-in for a Play services stats class (not served): the shared instance that stats.zzh creates.
package c.d.b.b.d.i;

import com.google.android.gms.internal.stats.zze;

public class a_2 implements zze {
}
