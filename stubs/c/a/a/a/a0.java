// Stand-in for the billing library's purchases-updated broadcast receiver. Only the store sends
// these broadcasts, and there is none, so nothing is delivered.
package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class a0 extends BroadcastReceiver {
    /** Whether the receiver is registered. */
    public boolean c_4;
    public final b0 d;
    public final i a;

    public a0(b0 d, i listener) {
        this.d = d;
        this.a = listener;
    }

    /**
     * Empty in this stub; the billing library's receiver passes the broadcast's result and
     * purchases to its listener.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
