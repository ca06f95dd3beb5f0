/*
 * A FrameLayout with only a context constructor and no behaviour of its own.
 */
package com.obneren.colorphone_callflash_colorscreen_application.maker.video;

import android.content.Context;
import android.widget.FrameLayout;

public class TrimView extends FrameLayout {

    public TrimView(Context context) {
        super(context);
    }
}
