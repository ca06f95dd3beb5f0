// Stand-in for the ads SDK's banner view: loads and shows nothing, so it stays empty (no height).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner: there is none. */
    public void a(AdRequest request) {
    }
}
