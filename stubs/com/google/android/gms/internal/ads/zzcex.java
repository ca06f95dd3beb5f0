// Stand-in for the ads SDK's background executor: runs each task at once.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class zzcex {
    public static final Executor b = Runnable::run;
}
