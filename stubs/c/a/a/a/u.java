// Stand-in for the billing library's service connection. The stand-in speaks no store protocol,
// so a connected service still counts as billing unavailable.
package c.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class u implements ServiceConnection {
    public final d_2 a;
    public final e_2 b;

    public u(d_2 client, e_2 listener) {
        this.a = client;
        this.b = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // This stub unbinds and reports billing unavailable; the billing library keeps the binding
        // and becomes connected.
        a.e.unbindService(this);
        a.a = 0;
        b.a(v.c);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        a.a = 0;
    }
}
