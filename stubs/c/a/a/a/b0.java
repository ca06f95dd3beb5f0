// Stand-in for the billing library's broadcast manager: the context and its receiver.
package c.a.a.a;

import android.content.Context;

public class b0 {
    public final Context a;
    public final a0 b;

    public b0(Context context, i listener) {
        this.a = context;
        this.b = new a0(this, listener);
    }
}
