/*
 * Holds one static zze instance, an a_2 created at class load.
 */
package com.google.android.gms.internal.stats;

import c.d.b.b.d.i.a_2;

public final class zzh {
  public static final zze a = new a_2();}
