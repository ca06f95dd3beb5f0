// Stand-in for the billing library's purchase-flow parameters and their builder.
package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class f_2 {
    public static class a_2 {
        public ArrayList<SkuDetails> a;

        /**
         * Returns empty params and drops the list a; the billing library's builder carries the
         * product details into the flow.
         */
        public f_2 a() {
            return new f_2();
        }
    }
}
