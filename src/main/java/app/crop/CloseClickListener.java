/*
 * Click listener that closes the crop screen by finishing the activity it was built with, setting
 * no result and doing no other cleanup.
 */
package app.crop;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final CropImageActivity activity;

    public CloseClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
